/*
 * The two outcomes a ConfirmDialog can report to its ResultCallback.
 */
package com.abc.sdk.common.dialog;

public enum ResultCode {
	SUCCESS,
	CANCEL
}
