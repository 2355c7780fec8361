/*
 * Receives the outcome of a verification-code login started by SafeVerifyView and routes it. A
 * success that still needs verification opens a PasswordResetDialog carrying the phone number, a
 * plain success notifies LoginActivity, and a failure shows the message as a toast.
 */
package com.abc.sdk.login.views;

import com.abc.sdk.LoginResult;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.LoginCallback;

class LoginResultCallback implements LoginCallback {
    final String phoneNumber;

    LoginResultCallback(SafeVerifyView safeView,
            String phoneNumber) {
        this.safeView = safeView;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void call(LoginResult result, int reason,
            boolean loginSucceeded, String message, int loginType,
            boolean needVerifyCode) {
        // Dismissed before branching so the spinner comes down whichever of the three outcomes
        // follows.
        safeView.activity.cancelWaitingDialog();
        if ((loginSucceeded) && (needVerifyCode)) {
            safeView.resetDialog = new PasswordResetDialog(safeView.activity, safeView.dialogMode,
                    new ResetResultCallback(this,
                            result, reason, loginType), this.phoneNumber);

            safeView.activity.pushViewToStack(safeView.resetDialog);
        } else {
            if (loginSucceeded) {
                if (safeView.activity instanceof LoginActivity) {
                    LoginActivity.notifyLoginSucceeded(safeView.activity,
                            result, reason, loginType);
                }
            } else {
                safeView.activity.showToastMsg(message);
            }

        }
    }
    
    final SafeVerifyView safeView;
}
