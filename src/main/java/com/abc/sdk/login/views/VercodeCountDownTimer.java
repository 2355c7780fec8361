/*
 * Countdown that writes the seconds left into SafeVerifyView's code button and its
 * remainingSeconds on each tick. When it finishes, it restores the button's label and
 * clickability.
 */
package com.abc.sdk.login.views;

import android.os.CountDownTimer;

import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

/** SafeVerifyView's code button counts down after a code is sent, then takes clicks again. */
final class VercodeCountDownTimer extends CountDownTimer {
    final SafeVerifyView owner;

    VercodeCountDownTimer(SafeVerifyView owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The division truncates: 59999 ms left shows 59.
        owner.remainingSeconds = (int) (millisUntilFinished / 1000);
        owner.getVercodeButton.setText(owner.remainingSeconds + ResStringUtil.getString(owner.activity,
                ResUtil.getStringId(owner.activity, "abc_get_vcode_again")));
    }

    @Override
    public void onFinish() {
        // Reset to 0 so the owner sees no countdown running.
        owner.remainingSeconds = 0;
        owner.getVercodeButton.setClickable(true);
        owner.getVercodeButton.setText(ResStringUtil.getString(owner.activity,
                ResUtil.getStringId(owner.activity, "abc_vcode_submit_bt")));
    }
}
