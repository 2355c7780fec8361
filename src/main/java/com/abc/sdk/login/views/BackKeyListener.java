package com.abc.sdk.login.views;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final LoginPopupView popup;

    BackKeyListener(LoginPopupView paramLoginPopupView) {
        this.popup = paramLoginPopupView;
    }

    public boolean onKey(View paramView, int paramInt,
            KeyEvent paramKeyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, so finishLogin runs instead of
        // the default Back handling.
        if (paramInt == 4) {
            this.popup.finishLogin();
            return true;
        }
        return false;
    }
}
