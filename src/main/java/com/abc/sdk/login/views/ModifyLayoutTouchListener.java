/*
 * Touch listener for the menu's modify row. It reuses BindLayoutTouchListener.press on
 * modifyGoButton and returns false, so the row's click still runs.
 */
package com.abc.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the modify row's "go" button pressed while the row is touched.
 */
class ModifyLayoutTouchListener implements View.OnTouchListener {
    final MenuView owner;

    ModifyLayoutTouchListener(MenuView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return BindLayoutTouchListener.press(owner.modifyGoButton, event);
    }
}
