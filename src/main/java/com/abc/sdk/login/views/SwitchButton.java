/*
 * Draws a checkbox as a rounded on/off switch of fixed size and moves its knob a quarter of the
 * track per frame toward the side that matches the checked state. setChecked requests a frame only
 * while no animation runs. animateStep recomputes the target on every step, so a state flip in
 * mid-animation just turns the knob around.
 */
package com.abc.sdk.login.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 账号中心的开关：选中状态变化后，滑块逐帧（SwitchPollRunnable）移到新的一侧。
 */
public class SwitchButton extends CheckBox {
    /**
     * True from the first frame request until the knob reaches its target, so setChecked does not
     * request a second frame while one is pending.
     */
    boolean animating;
    /** 滑块位置：0 关，1 开 */
    private float position;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the stock check box so that only onDraw's drawing shows.
        setButtonDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (!animating) {
            animating = true;
            FrameScheduler.requestFrame(new SwitchPollRunnable(this));
        }
    }

    void animateStep() {
        float target = isChecked() ? 1f : 0f;
        // Example: going from 0 toward 1, the knob moves to 0.25, 0.5, 0.75, then 1. Going from
        // 0.9 toward 0, it moves to 0.65, 0.4, 0.15, then snaps to 0 once it is within 0.25.
        position = Math.abs(target - position) <= 0.25f ? target : position + (target > position ? 0.25f : -0.25f);
        animating = position != target;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Ignores the measure specs and is always 56 by 28 dp, for example 112 by 56 pixels at
        // density 2.
        setMeasuredDimension((int) (56 * density), (int) (28 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        paint.setColor(isChecked() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.GRAY);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre runs from r at position 0 to w - r at position 1; its radius is 3
        // pixels short of the track's half height.
        canvas.drawCircle(r + position * (w - h), r, r - 3, paint);
        paint.setTextSize(r);
        paint.setTextAlign(Paint.Align.CENTER);
        // The label sits on the half the knob has left, and the baseline r + r / 3 roughly centres
        // text of size r.
        canvas.drawText(isChecked() ? "开" : "关", position > 0.5f ? r : w - r, r + r / 3, paint);
    }
}
