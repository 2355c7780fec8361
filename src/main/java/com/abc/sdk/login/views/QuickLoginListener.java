/*
 * Same handling as QuickLoginCallback, built from LoginDialog's loginActivity.
 */
package com.abc.sdk.login.views;

/** One-key login from LoginDialog. */
final class QuickLoginListener extends QuickLoginCallback {
    QuickLoginListener(LoginDialog owner) {
        super(owner.loginActivity);
    }
}
