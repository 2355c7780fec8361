/*
 * Tied to the waiting dialog's cancel event: the activity drops the dialog first, then
 * LoginManager cancels its current task.
 */
package com.abc.sdk.login;

import android.content.DialogInterface;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.login.account.LoginManager;

/** Back on the waiting dialog: forgets the dialog and stops the running login request. */
final class WaitingCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    WaitingCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel runs only when the dialog is cancelled, not on a plain dismiss, so closing it
        // with dismiss leaves the request running.
        activity.cancelWaitingDialog();
        LoginManager.cancelCurrentTask();
    }
}
