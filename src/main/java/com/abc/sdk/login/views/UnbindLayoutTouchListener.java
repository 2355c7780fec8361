/*
 * Gives MenuView's unbind row the same pressed look as the bind row by delegating to
 * BindLayoutTouchListener.press, whose return value decides whether the touch is consumed.
 */
package com.abc.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the unbind row's "go" button pressed while the row is touched.
 */
class UnbindLayoutTouchListener implements View.OnTouchListener {
    final MenuView owner;

    UnbindLayoutTouchListener(MenuView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return BindLayoutTouchListener.press(owner.unbindGoButton, event);
    }
}
