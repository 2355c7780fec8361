/*
 * Tap handler that holds the activity and acts only when a register page is on top of its stack.
 */
package com.abc.sdk.login;

import android.view.View;

import com.abc.sdk.login.views.RegisterView;

/** Title step 2 (register by user name) switches the register page to its common step. */
final class Step2Listener implements View.OnClickListener {
    final LoginActivity activity;

    Step2Listener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isEmpty guards peek on an empty stack, and any page on top other than RegisterView
        // ignores the tap.
        if (!activity.viewStack.isEmpty() && activity.viewStack.peek() instanceof RegisterView) {
            ((RegisterView) activity.viewStack.peek()).showCommonStep();
        }
    }
}
