package com.abc.sdk.login.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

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
        if (msg.what != RegisterView.REG_REQUEST_CODE) {
            return;
        }
        int seconds = (Integer) msg.obj;
        if (seconds == Activity.RESULT_CANCELED) {
            owner.resetVcodeButton();
        } else {
            owner.getVcodeButton.setText(seconds + ResStringUtil.getString(owner.activity,
                    ResUtil.getStringId(owner.activity, "abc_get_vcode_again")));
        }
    }
}
