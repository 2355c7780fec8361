/*
 * PasswordResetTask calls onPasswordReset only after the server accepted the change.
 */
package com.abc.sdk.login.views;

/** What PasswordResetDialog reports to once the new password is saved. */
interface PasswordResetHost {
    void onPasswordReset();
}
