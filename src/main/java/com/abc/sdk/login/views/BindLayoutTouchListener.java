/*
 * Touch listener for the menu's bind row. It also holds press, which the change, detail and modify
 * row listeners call with their own go buttons.
 */
package com.abc.sdk.login.views;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Shows the bind row's "go" button pressed while the row is touched; the click still reaches the
 * row.
 */
class BindLayoutTouchListener implements View.OnTouchListener {
    final MenuView owner;

    BindLayoutTouchListener(MenuView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return press(owner.bindGoButton, event);
    }

    /** Presses {@code go} on DOWN and releases it on UP or CANCEL; never consumes the event. */
    static boolean press(Button go, MotionEvent event) {
        // The masked action ignores the pointer index. Extra fingers (POINTER_DOWN or POINTER_UP)
        // leave the pressed state as it is.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            go.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            go.setPressed(false);
        }
        // Returning false leaves the event to the row, so its click listener still fires.
        return false;
    }
}
