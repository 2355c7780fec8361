/*
 * Handler that turns countdown messages into BindPhoneView's code button text. Its static tick
 * makes the label and reset decision for both the bind and unbind forms.
 */
package com.abc.sdk.login.views;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

/**
 * Receives the code request's countdown for BindPhoneView: each tick carries the seconds left,
 * 0 (RESULT_CANCELED) means the request failed or the countdown ended.
 */
class VerifyCodeHandler extends Handler {
    final BindPhoneView owner;

    VerifyCodeHandler(BindPhoneView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message kinds are dropped, and so is any message once the static detached flag is
        // set.
        if (msg.what != BindPhoneView.VCODE_REQUEST_CODE || BindPhoneView.detached) {
            return;
        }
        if (tick(owner.getCodeButton, (Integer) msg.obj)) {
            owner.resetCodeButton();
        }
    }

    /** Shows the seconds left on the code button; true when the button is to be reset. */
    static boolean tick(Button button, int seconds) {
        if (seconds > 0) {
            button.setText(seconds + ResStringUtil.getString(button.getContext(),
                    ResUtil.getStringId(button.getContext(), "abc_get_vcode_again")));
        }
        return seconds == 0;
    }
}
