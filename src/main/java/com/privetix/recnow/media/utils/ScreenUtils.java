/*
 * Fits a source size inside a destination box while keeping its aspect ratio. AdjustSize2 also
 * rounds each side down to a multiple of align. Both return false and leave out untouched when any
 * argument is null or when equalsZero reports true for src or dst.
 */
package com.privetix.recnow.media.utils;

public class ScreenUtils {
	
	public static boolean AdjustSize(Size src, Size dst, Size out) {
		if (src == null || dst == null || out == null) return false;
		
		if (src.equalsZero() || dst.equalsZero()) return false;
		
		// When src already fits, out is src.
		if (src.width <= dst.width && src.height <= dst.height) { out.width = src.width; out.height = src.height; return true; }
		
		// Compares aspect ratios by cross-multiplying. For example, src 1920x1080 in dst 1280x1280
		// gives 1382400 < 2457600, so the width is bound: out is 1280 x 1280*1080/1920 = 720.
		if (src.height * dst.width < src.width * dst.height) {
			out.width  = dst.width;
			out.height = dst.width * src.height / src.width;
		} else {
			out.width  = dst.height * src.width / src.height;
			out.height = dst.height;
		}
		return true;
	}
	
	public static boolean AdjustSize2(Size src, Size dst, Size out, int align) {
		if (src == null || dst == null || out == null) return false;
		
		if (src.equalsZero() || dst.equalsZero()) return false;
		
		Size size = new Size();
		AdjustSize(src, dst, size);
		// For example, width 1000 with align 16 becomes 1000-8 = 992. An align of 0 throws
		// ArithmeticException.
		int width  = size.width  % align == 0 ? size.width  : size.width  - size.width  % align;
		int height = size.height % align == 0 ? size.height : size.height - size.height % align;
		out.width  = width;
		out.height = height;
		return true;
	}
	
	
}
