/*
 * Callback for the config load that a LoginPopupView starts. The result code sends it either to
 * the popup's countdown or to its fallback.
 */
package com.abc.sdk.login.views;

import com.abc.sdk.InitResult;
import com.abc.sdk.SdkCallback;

/**
 * Config load before a quick login: when it succeeds the popup counts down to replaying the last
 * login; otherwise the popup gives way to the full login.
 */
final class LoginCheckCallback implements SdkCallback {
    final LoginPopupView owner;

    LoginCheckCallback(LoginPopupView owner) {
        this.owner = owner;
    }

    @Override
    public void callback(InitResult result) {
        if (result.code == InitResult.CODE_SUCCEEDED) {
            // Passes the type, account and secret that the popup kept, so the countdown uses the
            // same credentials.
            owner.startCountdown(owner.loginType, owner.account, owner.secret);
        } else {
            // Any code other than CODE_SUCCEEDED ends here.
            owner.finishLogin();
        }
    }
}
