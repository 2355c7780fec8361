/*
 * No-argument hook; WakeLockUtil.showWaitingDialog calls it from the dialog's cancel listener.
 */
package com.abc.sdk.common.ui;

/**
 * 等待框被取消时调用
 */
public interface OnDialogCancelListener {
	void call();
}
