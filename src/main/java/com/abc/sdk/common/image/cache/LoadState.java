/*
 * Final states of an image load: downloaded, failed, or timed out.
 */
package com.abc.sdk.common.image.cache;

public enum LoadState {
	DOWNLOAD_SUCCESS,
	DOWNLOAD_FAIL,
	DOWNLOAD_TIMEOUT
}
