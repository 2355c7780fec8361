/*
 * Tap handler that holds the activity and acts only when a register page is on top of its stack.
 */
package com.abc.sdk.login;

import android.view.View;

import com.abc.sdk.login.views.RegisterView;

/** Title step 1 (register by phone) switches the register page to its phone step. */
final class Step1Listener implements View.OnClickListener {
    final LoginActivity activity;

    Step1Listener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isEmpty guards peek on an empty stack, and any page on top other than RegisterView
        // ignores the tap.
        if (!activity.viewStack.isEmpty() && activity.viewStack.peek() instanceof RegisterView) {
            ((RegisterView) activity.viewStack.peek()).showPhoneStep();
        }
    }
}
