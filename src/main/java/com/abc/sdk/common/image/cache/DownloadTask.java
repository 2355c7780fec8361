/*
 * Downloads one bitmap on a worker thread and reports to its ImageDownloader on the main thread.
 */
package com.abc.sdk.common.image.cache;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 下载图片，成功后存入磁盘与内存缓存
 */
class DownloadTask extends AsyncTask<String, Void, Bitmap> {
	final ImageDownloader downloader;
	private String url;

	DownloadTask(ImageDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		// Only the first URL is used; it is kept in a field so that onPostExecute can key both
		// caches by it.
		url = urls[0];
		return downloader.downloadBitmap(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			downloader.finish(LoadState.DOWNLOAD_FAIL, null);
			return;
		}
		// Both caches are written before finish is called with the success state.
		downloader.diskCache.saveToDisk(downloader.context, url, bitmap);
		downloader.memoryCache.put(url, bitmap);
		downloader.finish(LoadState.DOWNLOAD_SUCCESS, bitmap);
	}
}
