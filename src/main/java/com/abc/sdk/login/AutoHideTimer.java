/*
 * Fires once at the end of its delay: onTick is empty, and onFinish works directly on the floating
 * view's fields, with the target edge and height fixed at construction.
 */
package com.abc.sdk.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * Countdown that, when it ends, swaps FloatControlView's icon for the half-hidden image at the
 * edge it was snapped to.
 */
class AutoHideTimer extends CountDownTimer {
    final FloatControlView floatView;
    final int toX;
    final int toY;

    AutoHideTimer(FloatControlView view, long millisInFuture, long countDownInterval, int toX, int toY) {
        super(millisInFuture, countDownInterval);
        floatView = view;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The icon leaves the layout (GONE) while the half image is shown in its place.
        floatView.dragonIconLayout.setVisibility(View.GONE);
        floatView.dragonHideImg.setVisibility(View.VISIBLE);
        // toX greater than 0 means the right edge: with windowWidth 1080 and a 40-pixel image, x
        // is 1040; otherwise the image sits at x 0. toY is used as given.
        int x = toX > 0 ? floatView.windowWidth - floatView.dragonHideImg.getWidth() : 0;
        floatView.updateViewLayout(floatView.linearLayout,
                new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, toY));
    }
}
