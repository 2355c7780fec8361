/*
 * Handles a dialog answer the same way as ActivityResultCallback, but reads the activity, login
 * result and anti-addiction value from the RealNameActivateCallback passed in, rather than holding
 * its own copies.
 */
package com.abc.sdk.login;

import com.abc.sdk.common.dialog.ResultCallback;
import com.abc.sdk.common.dialog.ResultCode;

class DialogResultCallback implements ResultCallback {
    final RealNameActivateCallback owner;

    DialogResultCallback(RealNameActivateCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogResult(ResultCode resultCode, String content) {
        if (ResultCode.SUCCESS == resultCode) {
            LoginActivity.showRealNameView(owner.activity, owner.loginResult);
        } else {
            LoginActivity.finishLoginSuccess(owner.activity, owner.antiAddiction, owner.loginResult);
        }
    }
}
