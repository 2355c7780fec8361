/*
 * Shared LoginCallback for login buttons. All three constructors reduce to the LoginActivity,
 * which is the only state kept. Its subclasses add no behaviour.
 */
package com.abc.sdk.login.views;

import com.abc.sdk.LoginResult;
import com.abc.sdk.login.LoginActivity;

/**
 * Answer to a login started from a login page (one-key or account login): closes the waiting
 * dialog, then finishes the login through LoginActivity or shows the server's message.
 */
class QuickLoginCallback implements com.abc.sdk.login.account.LoginCallback {
    final LoginActivity activity;

    QuickLoginCallback(LoginFormView owner) {
        this(owner.activity);
    }

    QuickLoginCallback(SafeVerifyView owner) {
        this(owner.activity);
    }

    QuickLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(LoginResult result, int forceBindPhone, boolean success, String message, int status,
            boolean flag) {
        // Closed before either branch, so a failed login does not leave the waiting dialog up.
        activity.cancelWaitingDialog();
        if (success) {
            LoginActivity.notifyLoginSucceeded(activity, result, forceBindPhone, status);
        } else {
            activity.showToastMsg(message);
        }
    }
}
