/*
 * Receives a dialog's outcome together with the text it showed.
 */
package com.abc.sdk.common.dialog;

public interface ResultCallback {
	void onDialogResult(ResultCode code, String content);
}
