package com.abc.sdk.login.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

/** Verify-code answers for RealNameView (see RegisterCallbackHandler). */
final class RealNameHandler extends Handler {
    final RealNameView owner;

    RealNameHandler(RealNameView owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != RealNameView.REQUEST_CODE) {
            return;
        }
        int seconds = (Integer) msg.obj;
        if (seconds == Activity.RESULT_CANCELED) {
            owner.resetVcodeButton();
        } else {
            owner.vcodeButton.setText(seconds + ResStringUtil.getString(owner.getContext(),
                    ResUtil.getStringId(owner.getContext(), "abc_get_vcode_again")));
        }
    }
}
