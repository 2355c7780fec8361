/*
 * Main-looper handler for RealNameView's verify-code button. It uses the same
 * VerifyCodeHandler.tick step as RegisterCallbackHandler.
 */
package com.abc.sdk.login.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Verify-code answers for RealNameView (see RegisterCallbackHandler). */
final class RealNameHandler extends Handler {
    final RealNameView owner;

    RealNameHandler(RealNameView owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are dropped.
        if (msg.what != RealNameView.REQUEST_CODE) {
            return;
        }
        // msg.obj must be an Integer. tick updates vcodeButton, and when it returns true the
        // button is reset through resetVcodeButton.
        if (VerifyCodeHandler.tick(owner.vcodeButton, (Integer) msg.obj)) {
            owner.resetVcodeButton();
        }
    }
}
