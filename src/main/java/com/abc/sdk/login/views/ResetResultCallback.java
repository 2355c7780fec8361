/*
 * Holds a code login's result until the password reset finishes, then reports that same result,
 * reason and login type to LoginActivity.notifyLoginSucceeded through the owner's activity.
 */
package com.abc.sdk.login.views;

import com.abc.sdk.LoginResult;
import com.abc.sdk.login.LoginActivity;

/** After a code login and a saved new password, the login finishes with the code login's result. */
final class ResetResultCallback implements PasswordResetHost {
    final LoginResultCallback owner;
    final LoginResult result;
    final int reason;
    final int loginType;

    ResetResultCallback(LoginResultCallback owner, LoginResult result, int reason, int loginType) {
        this.owner = owner;
        this.result = result;
        this.reason = reason;
        this.loginType = loginType;
    }

    @Override
    public void onPasswordReset() {
        LoginActivity.notifyLoginSucceeded(owner.safeView.activity, result, reason, loginType);
    }
}
