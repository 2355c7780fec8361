/*
 * Builds a draggable floating dragon control inside an absolute layout and keeps the last
 * constructed view in a static field. Construction inflates the controller into an inner
 * container, wires click and touch listeners, and prepares a hidden menu. Screen size is re-read
 * on attach, on each draw and before snapping. It is used to clamp drags and to snap the dragon to
 * the left or right edge. Showing the dragon clears cached VIP data and starts a five-second
 * timer; removing the menu puts the container back at the nearer edge.
 */
package com.abc.sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.utils.ResUtil;

/**
 * 小龙悬浮窗
 */
public class FloatControlView extends AbsoluteLayout {

    /**
     * Each constructor overwrites this through init, so getInstance returns the most recently
     * built view, or null before any exists.
     */
    private static FloatControlView instance = null;

    View controlView = null;
    CountDownTimer countDownTimer = null;

    DragonMenuView menue = null;
    /**
     * Vertical window offset read when the controller is inflated; moves subtract it from the
     * finger's y.
     */
    int topTitleHeight = 0;
    int windowWidth = 0;
    private int windowHeight = 0;
    int originalX = 0;
    int originalY = 0;
    RelativeLayout dragonIconLayout = null;
    ImageView dragonImg = null;
    private ImageView dragonVipIcon = null;

    ImageView dragonHideImg = null;
    private LayoutInflater inflater;
    AbsoluteLayout linearLayout;
    /**
     * Params of the inner container. moveViewByLayout writes into this object, while
     * showhideDragon and addToWindow replace it, so moves write into whichever object was assigned
     * last.
     */
    AbsoluteLayout.LayoutParams layoutParams;

    public FloatControlView(Context context) {
        super(context);
        init();
    }

    public FloatControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public FloatControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    public FloatControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public static FloatControlView getInstance() {
        return instance;
    }

    /**
     * The screen size is read and the inner container added before the controller is inflated into
     * it. The view starts invisible until addToWindow shows it.
     */
    private void init() {
        instance = this;
        this.setVisibility(View.INVISIBLE);
        inflater = LayoutInflater.from(getContext());
        initWindowWidth();
        linearLayout = new AbsoluteLayout(getContext());

        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        this.addView(linearLayout);
        initDragonControl();
        initControlMenue();
    }

    /**
     * Cancels and drops any running timer first, then builds a new hidden menu; calling it again
     * discards the previous menu reference.
     */
    final void initControlMenue() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        menue = new DragonMenuView(this, null);
        menue.setVisibility(View.INVISIBLE);
    }


    /**
     * 初始化小龙悬浮窗
     */
    private void initDragonControl() {
        controlView = inflater.inflate(ResUtil.getLayoutId(getContext(), "abc_dragon_controller"), null);
        controlView.setVisibility(View.VISIBLE);
        int[] screenPos = new int[2];
        controlView.getLocationInWindow(screenPos);
        topTitleHeight = screenPos[1];
        dragonIconLayout = (RelativeLayout) controlView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_layout"));
        dragonImg = (ImageView) controlView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon"));
        dragonImg.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_img"));
        dragonImg.setVisibility(View.VISIBLE);
        dragonVipIcon = (ImageView) controlView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_vip"));
        dragonVipIcon.setVisibility(View.GONE);
        dragonHideImg = (ImageView) controlView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_hide"));
        dragonHideImg.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_img_hide_right"));
        dragonHideImg.setVisibility(View.INVISIBLE);
        // The hide image reacts to clicks and the dragon image to touches; both listeners are
        // handed this view.
        dragonHideImg.setOnClickListener(new HideClickListener(this));
        dragonImg.setOnTouchListener(new DragTouchListener(this));
        linearLayout.addView(controlView);
    }

    /**
     * Stores both width and height in pixels from the default display, not just the width.
     */
    final void initWindowWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(outMetrics);
        windowWidth = outMetrics.widthPixels;
        windowHeight = outMetrics.heightPixels;
    }

    final void moveViewByLayout(View myView, int moveToX, int moveToY) {
        // 只在悬浮窗完全位于屏幕内时移动
        {
            // moveToX is taken as the control's centre. With a 100 px wide control on a 1080 px
            // screen, only x from 50 to 1030 passes. Anything outside returns without moving; y is
            // checked the same way.
            if (controlView.getWidth() / 2 + moveToX <= windowWidth && moveToX - controlView.getWidth() / 2 >= 0) {
            } else {
                return;
            }
            if (controlView.getHeight() / 2 + moveToY <= windowHeight && moveToY - controlView.getHeight() / 2 >= 0) {
            } else {
                return;
            }
        }

        // The right half of the screen selects the left-pointing hide image: x 600 on a 1080 px
        // screen is past 540, so the left image is used.
        int x = moveToX;
        if (x > windowWidth / 2) {
            dragonHideImg.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_img_hide_left"));
        } else {
            dragonHideImg.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_img_hide_right"));
        }

        linearLayout.invalidate();
        // Half the control's size is subtracted from the finger position to get its top-left
        // corner; y also drops topTitleHeight.
        int xInWindow = moveToX - controlView.getWidth() / 2;//手指放在悬浮窗口上时，悬浮窗口最左边的位置
        int yInWindow = moveToY - topTitleHeight - controlView.getHeight() / 2;//手指放在悬浮窗口上时，悬浮窗口最上边的位置

        int w = myView.getWidth();
        int h = myView.getHeight();
        layoutParams.x = xInWindow;
        layoutParams.y = yInWindow;
        myView.setLayoutParams(layoutParams);
    }

    /**
     * Places myView directly with layout() instead of through params, centring on the finger by
     * the dragon image's size and widening the right and bottom edges by addX.
     */
    private void moveViewByLayout(View myView, int moveToX, int moveToY, int addX) {
        int xInWindow = moveToX - dragonImg.getWidth() / 2;//手指放在悬浮窗口上时，悬浮窗口最左边的位置
        int yInWindow = moveToY - topTitleHeight - dragonImg.getHeight() / 2;//手指放在悬浮窗口上时，悬浮窗口最上边的位置
        myView.layout(xInWindow, yInWindow, xInWindow + myView.getWidth() + addX, yInWindow + myView.getHeight() + addX);//更新
    }

    /**
     * 当开关显示小龙时，将小龙显示出来
     */
    final void showhideDragon() {

        // Returns at once while the hide image is showing, leaving the position and the timer
        // untouched.
        if (dragonHideImg != null && dragonHideImg.getVisibility() == View.VISIBLE) {
            return;
        }
        controlView.setVisibility(View.VISIBLE);
        dragonIconLayout.setVisibility(View.VISIBLE);

        // Cached VIP level and validity are cleared every time the dragon is shown this way.
        AccountInfo.remove(getContext(), "vipLevel");
        AccountInfo.remove(getContext(), "vipValid");

        int[] viewPos = new int[2];
        controlView.getLocationOnScreen(viewPos);
        int toY = viewPos[1];

        initWindowWidth();
        int toX = 0;
        // Snaps by the control's left edge on screen. With width 1080 and a 120 px dragon, left x
        // 700 gives toX 960 and the left-pointing image; left x 300 gives toX 0.
        if (viewPos[0] > windowWidth / 2) {
            toX = windowWidth - dragonImg.getWidth();
            dragonHideImg.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_img_hide_left"));
        } else {
            toX = 0;
            dragonHideImg.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_img_hide_right"));
        }

        // Keeps the previous height but assigns a new params object at the snapped x and the
        // on-screen y, then applies it to the inner container.
        layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, layoutParams.height, toX, toY);

        Logger.log("postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);
        updateViewLayout(linearLayout, layoutParams);
        // 5秒计时，每秒一次
        countDownTimer = new AutoHideTimer(FloatControlView.this, 5 * 1000, 1 * 1000, toX, toY);
        countDownTimer.start();
    }


    public void addToWindow() {
        // Takes the container's current params as the shared field, so later moves start from
        // where the container is.
        layoutParams = (AbsoluteLayout.LayoutParams) linearLayout.getLayoutParams();
        Logger.log("postion is ================> x=" + layoutParams.x + "; y=" + layoutParams.y);

        initWindowWidth();
        // Shows the control only once a user has logged in and an instance exists.
        if (FloatControlView.instance != null && SdkConfig.userLoggedIn) {
            // Visibility is checked and set on the static instance, but the timer and dragon image
            // used here belong to this view. Only a hidden instance gets its timer stopped and, if
            // the dragon image shows, a new snap and timer.
            if (FloatControlView.instance.getVisibility() != View.VISIBLE) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (dragonImg.getVisibility() == View.VISIBLE) {
                    showhideDragon();
                }
            }
            FloatControlView.instance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Refreshes the screen size before each draw, so clamping and snapping follow rotation.
        initWindowWidth();
        super.dispatchDraw(canvas);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onAttachedToWindow() {
        initWindowWidth();
        super.onAttachedToWindow();
    }

    /**
     * Hides with GONE instead of detaching, so the view stays in its parent and addToWindow can
     * show it again. Any open menu is removed first.
     */
    public void removeFromWindow() {
        if (FloatControlView.instance != null) {
            if (menue != null) {
                removeMenu();
            }
            FloatControlView.instance.setVisibility(View.GONE);
        }
    }

    public void removeMenu() {

        if (menue != null && this.linearLayout != null) {
            int[] viewPos = new int[2];
            controlView.getLocationOnScreen(viewPos);
            int toX = 0;
            // Uses the stored windowWidth without re-reading it; this is the same edge rule as in
            // showhideDragon.
            if (viewPos[0] > windowWidth / 2) {
                toX = windowWidth - dragonImg.getWidth();
            } else {
                toX = 0;
            }
            menue.setVisibility(View.GONE);
            linearLayout.removeView(menue);
            // Resets the controller to 0,0 inside the container, then moves the container itself
            // to the edge x, leaving its y unchanged.
            AbsoluteLayout.LayoutParams paramsV = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, layoutParams.height, 0, 0);
            linearLayout.updateViewLayout(controlView, paramsV);

            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) linearLayout.getLayoutParams();
            params.x = toX;
            linearLayout.setLayoutParams(params);

            // With the reference cleared, later removeMenu and removeFromWindow calls skip menu
            // removal until initControlMenue builds a new menu.
            menue = null;
        }
    }
}
