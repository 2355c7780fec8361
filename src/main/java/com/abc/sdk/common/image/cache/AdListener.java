/*
 * Receives ad outcomes; AdCountdownTimer reports ADVERTISEMENT_DISPLAY_SUCCESS through it.
 */
package com.abc.sdk.common.image.cache;

public interface AdListener {
	void onAdEvent(AdEvent event);
}
