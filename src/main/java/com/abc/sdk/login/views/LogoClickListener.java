package com.abc.sdk.login.views;

import android.view.View;

/** The login form's logo takes clicks and does nothing with them. */
final class LogoClickListener implements View.OnClickListener {
    final LoginFormView owner;

    LogoClickListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
