/*
 * Main-looper handler for RegisterView. It shares VerifyCodeHandler.tick with RealNameHandler, so
 * both code buttons count down the same way.
 */
package com.abc.sdk.login.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Verify-code answers for RegisterView: a tick carries the seconds left for the code button,
 * RESULT_CANCELED (failure or countdown over) frees the button.
 */
final class RegisterCallbackHandler extends Handler {
    final RegisterView owner;

    RegisterCallbackHandler(RegisterView owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are dropped, so only REG_REQUEST_CODE changes the button.
        if (msg.what != RegisterView.REG_REQUEST_CODE) {
            return;
        }
        // obj must be an Integer count of seconds. When tick returns true, resetVcodeButton puts
        // the button back to its idle state.
        if (VerifyCodeHandler.tick(owner.getVcodeButton, (Integer) msg.obj)) {
            owner.resetVcodeButton();
        }
    }
}
