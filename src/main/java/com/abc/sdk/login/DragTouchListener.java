/*
 * Handles touches on a FloatControlView's draggable icon by reading and writing that view's fields
 * directly, including originalX/Y, layoutParams, menue and countDownTimer. A press records the
 * start point and cancels any pending timer. A move drags the container unless the menu is open. A
 * release within 10 px of the start counts as a tap: it opens the menu on the side of the screen
 * where the icon sits, or removes a menu that is showing. Every event is consumed.
 */
package com.abc.sdk.login;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.abc.sdk.common.util.Logger;
import com.abc.sdk.utils.ResUtil;

class DragTouchListener implements View.OnTouchListener {

    final FloatControlView floatView;

    DragTouchListener(FloatControlView view) {
        floatView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // currentY is shifted by the title height so it can be compared with originalY, which is
        // stored the same way.
        int currentX = (int) event.getRawX(), currentY = (int) (event.getRawY() - floatView.topTitleHeight);
        // Refreshes windowWidth before any branch uses it to pick a screen half.
        floatView.initWindowWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any pending countdown while the finger is down.
                if (floatView.countDownTimer != null) {
                    floatView.countDownTimer.cancel();
                    floatView.countDownTimer = null;
                }
                floatView.originalX = (int) event.getRawX();
                floatView.originalY = (int) (event.getRawY() - floatView.topTitleHeight);
                floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout.getLayoutParams();
                Logger.log("postion is ================> x=" + floatView.layoutParams.x + "; y=" + floatView.layoutParams.y);
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release less than 10 px from the press on both axes. For example, a
                // press at (100,200) and a release at (106,195) counts as a tap, while a release
                // at (112,200) is handled as the end of a drag.
                if (Math.abs(floatView.originalX - currentX) < 10 && Math.abs(floatView.originalY - currentY) < 10) {
                    if (floatView.menue == null || floatView.menue.getVisibility() != View.VISIBLE) {
                        floatView.initControlMenue();
                        floatView.menue.setVisibility(View.VISIBLE);
                        int[] location = new int[2];
                        floatView.controlView.getLocationInWindow(location);
                        floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout.getLayoutParams();
                        // Left half: the container is moved to x = half the icon width, and the
                        // menu is placed inside it at x = two-thirds of the icon width with the
                        // left background.
                        if (location[0] < floatView.windowWidth / 2) {
                            floatView.moveViewByLayout(floatView.linearLayout, floatView.dragonImg.getWidth() / 2, (int) event.getRawY());
                            floatView.menue.menuLayout.setBackgroundResource(
                                  ResUtil.getDrawableId(floatView.getContext(), "abc_dragon_left"));
                            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                                  ViewGroup.LayoutParams.WRAP_CONTENT, floatView.layoutParams.height, floatView.dragonImg.getWidth() * 2 / 3,
                                  0);
                            floatView.menue.setLayoutParams(lp);
                            floatView.linearLayout.addView(floatView.menue);
                        } else {
                            floatView.moveViewByLayout(floatView.linearLayout, floatView.windowWidth - floatView.dragonImg.getWidth() / 2,
                                  (int) event.getRawY());
                            floatView.menue.menuLayout.setBackgroundResource(
                                  ResUtil.getDrawableId(floatView.getContext(), "abc_dragon_right"));
                            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                                  ViewGroup.LayoutParams.WRAP_CONTENT, floatView.layoutParams.height, 0, 0);
                            floatView.linearLayout.addView(floatView.menue);
                            floatView.menue.refreshItems();
                            // The icon is placed to the right of the menu, overlapping it by a
                            // third of its width, and the container x is set so it ends at the
                            // window edge. For example, window 1080, menuWidth 400 and icon 90
                            // give icon x = 370 and container x = 1080 - 400 - 60 = 620.
                            lp.x = floatView.menue.menuWidth - floatView.dragonImg.getWidth() / 3;
                            lp.y = 0;
                            floatView.linearLayout.updateViewLayout(floatView.controlView, lp);
                            AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) floatView.linearLayout.getLayoutParams();
                            param.x = floatView.windowWidth - floatView.menue.menuWidth - floatView.dragonImg.getWidth() * 2 / 3;
                            floatView.linearLayout.setLayoutParams(param);
                        }
                    } else {
                        // A tap while the menu is showing removes it, then showhideDragon runs.
                        if (floatView.menue != null) {
                            floatView.removeMenu();
                        } else {
                            floatView.moveViewByLayout(floatView.linearLayout, (int) event.getRawX(), (int) event.getRawY());
                        }
                        floatView.showhideDragon();
                    }
                } else if (floatView.menue == null || floatView.menue.getVisibility() != View.VISIBLE) {
                    floatView.showhideDragon();
                }
                // Re-reads the container params and zeroes the start point, so the next gesture
                // begins fresh.
                floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout.getLayoutParams();
                floatView.originalX = 0;
                floatView.originalY = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                // While the menu is open the icon stays put and the move is swallowed.
                if (floatView.menue != null && floatView.menue.getVisibility() == View.VISIBLE) {
                    return true;
                }
                floatView.moveViewByLayout(floatView.linearLayout, (int) event.getRawX(), (int) event.getRawY());
                floatView.layoutParams = (AbsoluteLayout.LayoutParams) floatView.linearLayout.getLayoutParams();
                Logger.log("postion is ================> x=" + floatView.layoutParams.x + "; y=" + floatView.layoutParams.y);
                break;
            }
        }
        return true;
    }
}
