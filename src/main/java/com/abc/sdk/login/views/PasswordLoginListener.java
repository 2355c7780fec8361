/*
 * Adds nothing to QuickLoginCallback; it only binds it to LoginDialog's loginActivity.
 */
package com.abc.sdk.login.views;

/** Account login from LoginDialog. */
final class PasswordLoginListener extends QuickLoginCallback {
    PasswordLoginListener(LoginDialog owner) {
        super(owner.loginActivity);
    }
}
