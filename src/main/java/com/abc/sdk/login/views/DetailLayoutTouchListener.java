/*
 * Touch listener for the menu's detail row. It reuses BindLayoutTouchListener.press on
 * detailGoButton and returns false, so the row's click still runs.
 */
package com.abc.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the detail row's "go" button pressed while the row is touched.
 */
class DetailLayoutTouchListener implements View.OnTouchListener {
    final MenuView owner;

    DetailLayoutTouchListener(MenuView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return BindLayoutTouchListener.press(owner.detailGoButton, event);
    }
}
