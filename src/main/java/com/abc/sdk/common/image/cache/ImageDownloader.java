/*
 * Fetches a bitmap over HTTP through a DownloadTask while a DownloadTimeoutTimer runs, and reports
 * the result to the LoadCallback passed to start. finish stops the timer, cancels the task if it
 * is still running, and then hands the state and bitmap to the callback. downloadBitmap does the
 * blocking request itself.
 */
package com.abc.sdk.common.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
	DiskImageCache diskCache;
	MemoryImageCache memoryCache;
	private LoadCallback callback = null;
	/**
	 * Static, so every instance shares one timer; each start replaces it, and finish on any
	 * instance cancels the latest one.
	 */
	private static CountDownTimer timer;
	private DownloadTask downloadTask = null;
	Context context = null;

	public ImageDownloader(DiskImageCache diskCache,
			MemoryImageCache memoryCache) {
		this.diskCache = diskCache;
		this.memoryCache = memoryCache;
	}

	final void finish(LoadState state, Bitmap bitmap) {
		if (timer != null) {
			timer.cancel();
		}
		if (downloadTask != null && !downloadTask.isCancelled()) {
			downloadTask.cancel(true);
		}
		callback.onResult(state, bitmap);
	}

	/**
	 * Blocking GET with 5-second connect and read limits; it returns the decoded bitmap only for
	 * status 200, otherwise null, including after any exception, and always disconnects.
	 */
	public Bitmap downloadBitmap(String url) {
		InputStream is;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(5000);
			conn.connect();

			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	public void start(Context context, String url, LoadCallback callback) {
		// Stored before the task starts so that finish has the callback when it runs.
		this.callback = callback;
		this.context = context;
		// Runs 3000 ms, ticking every 1000 ms.
		timer = new DownloadTimeoutTimer(this, 3000, 1000);
		downloadTask = new DownloadTask(this);
		downloadTask.execute(url);
		timer.start();
	}

}
