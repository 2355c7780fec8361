/*
 * Counts down after the icon is placed or released. When it finishes, it collapses the
 * DragonControllerView icon into a stub at the nearer screen edge, unless a finger is down, the
 * icon is detached or the menu is showing.
 */
package com.abc.sdk.login;

import android.os.CountDownTimer;
import android.view.View;

import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.utils.ResUtil;

class HideTimer extends CountDownTimer {
    final DragonControllerView owner;

    HideTimer(DragonControllerView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (owner.notTouching && owner.attached && !DragonMenuView.showing) {
            owner.hidden = true;
            owner.iconLayout.setVisibility(View.GONE);
            owner.hideIconView.setVisibility(View.VISIBLE);
            owner.updateScreenSize();
            // Right of centre, the stub hangs half off the right edge, so a 1080 px screen and a
            // 150 px icon give x = 1005; otherwise it sits at x 0.
            if (owner.layoutParams.x > owner.screenWidth / 2) {
                owner.layoutParams.x = owner.screenWidth
                      - (int) (DensityUtil.dip2px(owner.getContext(), owner.iconSize) * 0.5);
                owner.hideIconView.setBackgroundResource(ResUtil.getDrawableId(owner.getContext(), "abc_dragon_img_hide_left"));
            } else {
                owner.layoutParams.x = 0;
                owner.hideIconView.setBackgroundResource(ResUtil.getDrawableId(owner.getContext(), "abc_dragon_img_hide_right"));
            }
            // Any exception from the relayout is swallowed.
            try {
                owner.windowManager.updateViewLayout(owner, owner.layoutParams);
            } catch (Exception e) {
            }
        }
    }
}
