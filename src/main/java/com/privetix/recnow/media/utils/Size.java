/*
 * Plain width and height holder.
 */
package com.privetix.recnow.media.utils;

/**
 * A mutable width and height, 0x0 when built without arguments.
 */
public class Size {

	public int width;
	public int height;

	public Size() {
	}

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * True when either side is zero: 1280x0 counts as zero.
	 */
	public boolean equalsZero() {
		return width == 0 || height == 0;
	}
}
