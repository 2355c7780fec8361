/*
 * Resolves an image URL in three tiers: memory, then disk, then network. A disk hit is copied into
 * memory so the next load for that URL is served from memory. On a hit the callback runs right
 * away inside load; on a miss it runs later through the downloader.
 */
package com.abc.sdk.common.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageLoader {
	private MemoryImageCache memoryCache;
	private DiskImageCache diskCache;
	private ImageDownloader downloader;

	public ImageLoader() {
		memoryCache = new MemoryImageCache();
		diskCache = new DiskImageCache();
		downloader = new ImageDownloader(this.diskCache, this.memoryCache);
	}

	public void load(Context context, String keyURL, LoadCallback callback) {
		Bitmap img = memoryCache.get(keyURL);
		if (img != null) {
			System.out.println("从内存中加载");
			callback.onResult(LoadState.DOWNLOAD_SUCCESS, img);
		} else {
			img = diskCache.loadFromDisk(context, keyURL);
			if (img != null) {
				System.out.println("从本地加载");
				memoryCache.put(keyURL, img);
				callback.onResult(LoadState.DOWNLOAD_SUCCESS, img);
			} else {
				// Passes the application context because the downloader keeps it after this call
				// returns.
				downloader.start(context.getApplicationContext(), keyURL, callback);
				System.out.println("从网络加载");
			}
		}
	}
}
