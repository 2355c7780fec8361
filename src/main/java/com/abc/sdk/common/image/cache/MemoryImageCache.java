package com.abc.sdk.common.image.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryImageCache{
	private HashMap cache;

	/**
	 * 从内存中获取图片，使用了软引用
	 */
	public Bitmap get2(String keyURL) {
		if (cache != null && cache.containsKey(keyURL)) {
			return (Bitmap) ((SoftReference) cache.get(keyURL)).get();
		}
		return null;
	}

	public void put(String keyURL, Bitmap bitmap) {
		if (cache == null) {
			cache = new HashMap();
		}
		SoftReference sr = new SoftReference(bitmap);
		cache.put(keyURL, sr);
	}
}
