/*
 * Handler that turns countdown messages into UnbindPhoneView's code button text, sharing
 * VerifyCodeHandler.tick with the bind form.
 */
package com.abc.sdk.login.views;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the code request's countdown for UnbindPhoneView: each tick carries the seconds left,
 * 0 (RESULT_CANCELED) means the request failed or the countdown ended.
 */
class UnbindCallbackHandler extends Handler {
    final UnbindPhoneView owner;

    UnbindCallbackHandler(UnbindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message kinds are dropped, and so is any message after the static detached flag is
        // set, so a view that is gone is not touched.
        if (msg.what != UnbindPhoneView.REQUEST_UNBIND_CODE || UnbindPhoneView.detached) {
            return;
        }
        // msg.obj must be an Integer: 0 resets the button, and a positive count becomes its label.
        if (VerifyCodeHandler.tick(owner.getVcodeButton, (Integer) msg.obj)) {
            owner.resetVcodeButton();
        }
    }
}
