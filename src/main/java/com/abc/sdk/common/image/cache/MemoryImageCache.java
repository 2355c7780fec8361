/*
 * Keeps bitmaps by URL in a HashMap, created on the first put, holding soft references so the
 * garbage collector can reclaim them under memory pressure.
 */
package com.abc.sdk.common.image.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryImageCache{
	private HashMap<String, SoftReference<Bitmap>> cache;

	/**
	 * 从内存中获取图片，使用了软引用
	 */
	public Bitmap get(String keyURL) {
		if (cache != null && cache.containsKey(keyURL)) {
			// If the bitmap was reclaimed, this returns null just like a miss, and the cleared
			// entry stays in the map.
			return cache.get(keyURL).get();
		}
		return null;
	}

	public void put(String keyURL, Bitmap bitmap) {
		if (cache == null) {
			cache = new HashMap<String, SoftReference<Bitmap>>();
		}
		SoftReference<Bitmap> sr = new SoftReference<Bitmap>(bitmap);
		cache.put(keyURL, sr);
	}
}
