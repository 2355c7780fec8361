/*
 * Steps the switch animation once, then re-registers itself with FrameScheduler.requestFrame until
 * animating becomes false.
 */
package com.abc.sdk.login.views;

final class SwitchPollRunnable implements Runnable {
    final SwitchButton switchButton;

    SwitchPollRunnable(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    @Override
    public void run() {
        if (!switchButton.animating)
            return;

        switchButton.animateStep();
        // 继续调度下一帧
        FrameScheduler.requestFrame(this);
    }
}
