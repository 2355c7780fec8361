/*
 * Empty click handler. When it is set, the logo becomes clickable and consumes taps instead of
 * passing them to the views beneath.
 */
package com.abc.sdk.login.views;

import android.view.View;

/** The login form's logo takes clicks and does nothing with them. */
final class LogoClickListener implements View.OnClickListener {

    LogoClickListener(LoginFormView owner) {
    }

    @Override
    public void onClick(View v) {
    }
}
