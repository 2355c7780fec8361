/*
 * Touch listener for the menu's change row. It reuses BindLayoutTouchListener.press on
 * changeGoButton and returns false, so the row's own click still runs.
 */
package com.abc.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the change row's "go" button pressed while the row is touched.
 */
class ChangeLayoutTouchListener implements View.OnTouchListener {
    final MenuView owner;

    ChangeLayoutTouchListener(MenuView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return BindLayoutTouchListener.press(owner.changeGoButton, event);
    }
}
