package com.abc.sdk.login.views;

/** Account login from LoginFormView. */
final class LoginCallback extends QuickLoginCallback {
    LoginCallback(LoginFormView owner) {
        super(owner);
    }
}
