/*
 * Outcomes reported to an AdListener: failure, a click, or a completed display.
 */
package com.abc.sdk.common.image.cache;

public enum AdEvent {
	ADVERTISEMENT_FAIL,
	ADVERTISEMENT_CLICK_SUCCESS,
	ADVERTISEMENT_DISPLAY_SUCCESS
}
