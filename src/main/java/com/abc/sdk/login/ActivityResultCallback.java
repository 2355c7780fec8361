/*
 * Routes a dialog's answer to the next login step: a SUCCESS result opens the real-name view for
 * the stored login result, and any other result finishes the login with the stored anti-addiction
 * value.
 */
package com.abc.sdk.login;

import android.app.Activity;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.dialog.ResultCallback;
import com.abc.sdk.common.dialog.ResultCode;

final class ActivityResultCallback implements ResultCallback {
    final Activity activity;
    final LoginResult loginResult;
    final int antiAddiction;

    ActivityResultCallback(Activity activity, LoginResult loginResult, int antiAddiction) {
        this.activity = activity;
        this.loginResult = loginResult;
        this.antiAddiction = antiAddiction;
    }

    @Override
    public void onDialogResult(ResultCode resultCode, String content) {
        // Any code other than SUCCESS, including null, takes the else branch.
        if (ResultCode.SUCCESS == resultCode) {
            LoginActivity.showRealNameView(activity, loginResult);
        } else {
            LoginActivity.finishLoginSuccess(activity, antiAddiction, loginResult);
        }
    }
}
