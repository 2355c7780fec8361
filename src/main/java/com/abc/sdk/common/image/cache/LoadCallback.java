/*
 * Receives a load's final LoadState and bitmap; DownloadTask and DownloadTimeoutTimer pass null
 * with the failure states.
 */
package com.abc.sdk.common.image.cache;

import android.graphics.Bitmap;

public interface LoadCallback {
	void onResult(LoadState state, Bitmap bitmap);
}
