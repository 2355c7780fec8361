package com.abc.sdk.login.views;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final LoginPopupView popup;

    BackKeyListener(LoginPopupView popup) {
        this.popup = popup;
    }

    public boolean onKey(View view, int keyCode,
            KeyEvent event) {
        // Returning true consumes Back, so finishLogin runs instead of the default Back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.popup.finishLogin();
            return true;
        }
        return false;
    }
}
