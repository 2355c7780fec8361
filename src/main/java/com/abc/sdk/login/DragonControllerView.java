/*
 * Provides one floating icon shown in its own window over the app, with a DragonMenuView that
 * opens beside it. showForUser attaches the icon when an account is logged in, and addToWindow
 * places it and starts a five-second HideTimer. onTouchEvent turns presses into drags, taps and
 * edge snaps, then restarts the timer on release. When the timer finishes, HideTimer collapses the
 * icon to a stub at the nearer edge. The attached, hidden and notTouching fields are shared with
 * HideTimer and tell each path the icon's state. detach removes the icon and releases the shake
 * sensor.
 */
package com.abc.sdk.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.utils.ResUtil;

public class DragonControllerView extends FrameLayout {
    /**
     * Single shared instance; it keeps the first context passed to getInstance.
     */
    private static DragonControllerView instance;
    int screenWidth;
    private int screenHeight;
    View controllerView;
    /**
     * Icon size in dp; it is converted with DensityUtil.dip2px wherever a pixel width is needed.
     */
    int iconSize = 50;
    private int menuSize = 50;
    static long lastUpdateTime;
    private TextView leftMsgView;
    private TextView rightMsgView;
    private static boolean shakeEnabled = false;
    private SensorManager sensorManager;
    private int statusBarHeight = 0;
    WindowManager.LayoutParams layoutParams = null;
    /**
     * The offsets are subtracted from the raw finger position in updatePosition, so the window
     * keeps the same point of the icon under the finger.
     */
    private int touchOffsetX = 0,  touchOffsetY = 0;//点击位置在dragon view内的偏移量
    /**
     * attached means the icon window is currently added, notTouching means no finger is down, and
     * hidden means the icon is collapsed to the edge stub; HideTimer reads all three.
     */
    boolean attached = false;
    boolean notTouching = true;
    boolean hidden = false;
    private CountDownTimer hideTimer;
    WindowManager windowManager;
    DragonMenuView menu;
    private int rawX;
    private int rawY;
    private int touchDownRawX;
    private int touchDownRawY;

    /**
     * The Integer.MIN_VALUE x/y marks "never placed", so the first addToWindow call takes its
     * coordinates and later calls keep the last position.
     */
    private DragonControllerView(Context context) {
        super(context);
        Logger.i("DragonControllerView is Created.");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.x = Integer.MIN_VALUE;
        layoutParams.y = Integer.MIN_VALUE;
        menu = new DragonMenuView(this,windowManager);
        Logger.i("ControllerMenu instance is Created.");
        initViews();
    }

    /**
     * Synchronized so that two threads cannot create two instances.
     */
    public synchronized static DragonControllerView getInstance(Context context) {
        if (instance == null) {
            instance = new DragonControllerView(context);
        }
        return instance;
    }

    private ImageView iconView = null;
    private ImageView vipIconView = null;
    ImageView hideIconView = null;
    View iconLayout = null;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Screen size is re-read on every draw, so a changed display size is seen before the next
        // touch uses screenWidth.
        updateScreenSize();
        super.dispatchDraw(canvas);
    }

    /**
     * Status 1 shows the left view, 2 or an empty message hides both, and any other status shows
     * only the right view; for example, status 0 with a non-empty message leaves only the right
     * view visible. Nothing changes when the VIP level is 0 or Integer.MIN_VALUE.
     */
    private void updateMsgVisibility(int status) {
        int vipLevel = DeviceUtil.getVipLevel(getContext());
        if (vipLevel == 0 || Integer.MIN_VALUE == vipLevel) {
            return;
        }
        String msg = DeviceUtil.getVipMessage(getContext());
        msg = msg.trim();
        if (msg == null || "".equals(msg) || status == 2) {
            leftMsgView.setVisibility(GONE);
        } else if (status == 1) {
            leftMsgView.setVisibility(VISIBLE);
        } else {
            leftMsgView.setVisibility(GONE);
            rightMsgView.setVisibility(VISIBLE);
            return;
        }
        rightMsgView.setVisibility(GONE);
    }

    final void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    private void initViews() {
        updateScreenSize();
        // Inflates the icon layout with no parent and adds it below at wrap-content size, so this
        // frame is as large as the inflated layout.
        controllerView = LayoutInflater.from(getContext()).inflate(ResUtil.getLayoutId(getContext(), "abc_dragon_controller"), null);
        iconLayout = controllerView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_layout"));
        vipIconView = (ImageView) controllerView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_vip"));
        iconView = (ImageView) controllerView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon"));
        hideIconView = (ImageView) controllerView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_hide"));
        leftMsgView = (TextView) controllerView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_msg_left"));
        rightMsgView = (TextView) controllerView.findViewById(ResUtil.getId(getContext(), "abc_dragon_icon_msg_right"));
        int vipLevel = DeviceUtil.getVipLevel(getContext());
        // Both message views start visible only for a VIP level that is neither 0 nor
        // Integer.MIN_VALUE.
        if (vipLevel == 0 || Integer.MIN_VALUE == vipLevel) {
            leftMsgView.setVisibility(GONE);
            rightMsgView.setVisibility(GONE);
        } else {
            leftMsgView.setVisibility(VISIBLE);
            rightMsgView.setVisibility(VISIBLE);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
              LayoutParams.WRAP_CONTENT,
              LayoutParams.WRAP_CONTENT);
        addView(controllerView, layoutParams);
    }

    private void startHideTimer() {
        // No timer starts while the menu is open, so the icon is not collapsed under an open menu;
        // the timer runs 5000 ms with 1000 ms ticks.
        if (!DragonMenuView.showing) {
            hideTimer = new HideTimer(this, 5000, 1000);
            hideTimer.start();
        }
    }

    public static void setIsshake(boolean isshake) {
        shakeEnabled = isshake;
    }

    /**
     * One listener object, so detach unregisters the same instance that showForUser registered.
     */
    final public SensorEventListener shakeListener = new ShakeListener(this);

    /**
     * Removal errors are ignored and attached is cleared either way, so a later addToWindow can
     * add the view again.
     */
    public void removeControllerView() {
        // The menu is hidden first, whether or not the icon is attached.
        if (DragonMenuView.showing) {
            Logger.i("removeControllerView()- now remove menu");
            menu.hide();
        }
        if (attached) {
            Logger.i("removeControllerView()- now remove dragon");
            try {
                windowManager.removeView(this);
            } catch (Exception e) {
            }
            attached = false;
        }
    }

    public void addToWindow(int x, int y) {
        Logger.i("DragonControllerView - addToWindow("+x+","+y+") called");
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Logger.i("DragonControllerView - 1");
        // Pick a window type the running platform accepts for a floating view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
              && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && ActivityCompat
              .checkSelfPermission(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch-modal, so keys and touches outside the icon go to the app
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
              WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        Logger.i("DragonControllerView - 2");
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        Logger.i("DragonControllerView - 3");
        if (layoutParams.x == Integer.MIN_VALUE) {
            layoutParams.x = x;
        }
        if (layoutParams.y == Integer.MIN_VALUE) {
            layoutParams.y = y;
        }
        Logger.i("DragonControllerView - 4");
        try {
            // The order matters: addMenuView calls setWMParams, which updates the window layout,
            // so it must come after addView. attached is still false at that point, so
            // removeControllerView only hides the menu and leaves the icon window in place.
            windowManager.addView(this, layoutParams);
            menu.setVisibility(View.GONE);
            // addMenuView is run here for its effect on the icon: it adjusts layoutParams.x so
            // that a menu would fit beside it, and the menu is then hidden again at once.
            addMenuView(getContext());
            removeControllerView();
            menu.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // On failure, attached stays false and no timer starts, so a later showForUser can try
            // again.
            e.printStackTrace();
            return;
        }
        attached = true;
        Logger.i("isExist is now equals to true");
        startHideTimer();
        // An x past the screen middle selects status 0, otherwise status 1, the same choice
        // onTouchEvent makes after a snap.
        if (layoutParams.x > screenWidth / 2) {
            updateMsgVisibility(0);
        } else {
            updateMsgVisibility(1);
        }
    }

    public void updatePosition() {
        // Keeps the touched point under the finger; for example, a finger at (500,300) with offset
        // (20,15) puts the window at (480,285).
        layoutParams.x = rawX - touchOffsetX;
        layoutParams.y = rawY - touchOffsetY;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public synchronized void showForUser(int x, int y) {
        String username = AccountInfo.getUserName(getContext());
        // The stored VIP values are cleared on every call, before the checks below.
        AccountInfo.remove(getContext(), "vipLevel");
        AccountInfo.remove(getContext(), "vipValid");
        // Shown only for a non-empty account, when not already attached and when userLoggedIn is
        // set.
        if (username != null && !"".equals(username) && !this.attached && SdkConfig.userLoggedIn) {
            Logger.i("Dragon is going to be attached to window");
            addToWindow(x, y);
            // With shake enabled, an accelerometer listener is registered at the fastest rate each
            // time the icon is attached here.
            if (DragonControllerView.shakeEnabled) {
                sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                boolean shushouinit = sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                Logger.i("==================" + shushouinit);
            }
        }
    }

    /**
     * Computes the menu position beside the icon and shifts the icon's own x so both fit on
     * screen. It then applies the icon position and shows the menu.
     */
    protected void addMenuView(Context context) {
        updateScreenSize();
        WindowManager.LayoutParams wmParams = getWMParams();
        Logger.i("addMenuView()- 1");
        int menuX = 0;
        // Right half: the menu opens to the left and overlaps the icon by 30% of its width. For
        // example, icon 150 px, menuWidth 400 and x 900 give menuX = 900 - 400 + 45 = 545. If x -
        // (menuWidth - 45) would be negative, the icon is pushed to x = 355, capped at windowWidth
        // - 150, and menuX stays 0.
        if (wmParams.x > getWindowWidth() / 2) {
            menu.menuLayout.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_right"));
            menu.refreshItems();
            if (wmParams.x - (menu.menuWidth - (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.3)) < 0) {
                wmParams.x = menu.menuWidth - (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.3);
                if (wmParams.x > getWindowWidth() - (int) (DensityUtil.dip2px(getContext(), iconSize))) {
                    wmParams.x = getWindowWidth() - (int) (DensityUtil.dip2px(getContext(), iconSize));
                }
            } else {
                menuX = wmParams.x - menu.menuWidth + (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.3);
            }
        } else {
            // Left half: x is clamped to at least 0, and the menu starts 70% of an icon width to
            // its right. If the menu would then run past the window, the icon moves to windowWidth
            // - menuWidth - 0.7 * icon width. When that is negative, the icon goes to 0 and the
            // menu keeps its 0.7 offset; otherwise the menu ends flush at the right edge.
            menu.menuLayout.setBackgroundResource(ResUtil.getDrawableId(getContext(), "abc_dragon_left"));
            menu.refreshItems();
            wmParams.x = wmParams.x < 0 ? 0 : wmParams.x;
            menuX = wmParams.x + (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.7);
            if (wmParams.x + (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.7) > getWindowWidth() - menu.menuWidth) {
                wmParams.x = getWindowWidth() - menu.menuWidth - (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.7);
                if (wmParams.x < 0) {
                    wmParams.x = 0;
                    menuX = (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.7);
                } else {
                    menuX = getWindowWidth() - menu.menuWidth;
                }
            } else {
                menuX = wmParams.x + (int) (DensityUtil.dip2px(getContext(), iconSize) * 0.7);
            }
        }
        Logger.i("addMenuView()- 2");
        // Writes the possibly adjusted x back and relayouts the icon window, which needs the
        // window already added.
        setWMParams(wmParams);
        // Centres the menu vertically on the icon by adding half the pixel difference between
        // menuSize and the menu height to the icon's y.
        int menuY = wmParams.y + (DensityUtil.dip2px(getContext(), menuSize) - DensityUtil.dip2px(getContext(), DragonMenuView.heightDp)) / 2;
        Logger.i("addMenuView()- 3");
        menu.show(menuX, menuY);
        Logger.i("addMenuView()- 4");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        // The visible frame's top is taken as the status bar height, and rawY and touchDownRawY
        // are measured from below it.
        getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        rawX = (int) event.getRawX();
        rawY = (int) (event.getRawY() - statusBarHeight);
        Logger.log("当前x坐标：" + rawX + "=========当前y坐标:" + rawY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("===========按下============");
                // A press clears the stored SDK_EXT_MESSAAGE_OPEN value, hides both message views
                // and stops the hide timer for the length of the touch.
                DeviceUtil.putInt(getContext(), "SDK_EXT_MESSAAGE_OPEN", 0);
                leftMsgView.setVisibility(GONE);
                rightMsgView.setVisibility(GONE);
                if (hideTimer != null) {
                    hideTimer.cancel();
                }
                notTouching = false;
                touchDownRawX = (int) event.getRawX();
                touchDownRawY = (int) (event.getRawY() - statusBarHeight);
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.log("===========拖动============");
                // No dragging while the menu is open or the icon is collapsed.
                if (!DragonMenuView.showing && !hidden) {
                    updatePosition();
                }
                break;
            case MotionEvent.ACTION_UP: {
                Logger.log("===========取消点击============");
                // Less than 10 px of movement on both axes counts as a tap.
                if (Math.abs(touchDownRawX - rawX) < 10 && Math.abs(touchDownRawY - rawY) < 10) {
                    // A tap on the collapsed stub restores the full icon, snapping it to
                    // screenWidth minus the icon width when the tap is in the right half.
                    if (hidden) {
                        iconLayout.setVisibility(VISIBLE);
                        hideIconView.setVisibility(GONE);
                        if (rawX > screenWidth / 2) {
                            layoutParams.x = screenWidth - DensityUtil.dip2px(getContext(), iconSize);
                        }
                        windowManager.updateViewLayout(this, layoutParams);
                        hidden = false;
                    } else if (!DragonMenuView.showing) {
                        updateMsgVisibility(2);
                        if (rawX > screenWidth / 2) {
                            layoutParams.x = screenWidth - DensityUtil.dip2px(getContext(), iconSize);
                        }
                        windowManager.updateViewLayout(this, layoutParams);
                        addMenuView(getContext());
                    } else {
                        // A tap with the menu open closes it and shows the message view on the
                        // icon's side.
                        menu.hide();
                        if (rawX > screenWidth / 2) {
                            updateMsgVisibility(0);
                        } else {
                            updateMsgVisibility(1);
                        }
                    }
                    rawX = touchDownRawX;
                    rawY = touchDownRawY;
                } else if (!DragonMenuView.showing && !hidden) {
                    // A drag release snaps the icon to the nearer side: x 0 if the finger is left
                    // of centre, else screenWidth minus the icon width, while y keeps the dragged
                    // position. For example, a 1080 px screen, 150 px icon and release at x 700
                    // give x = 930.
                    int startX = rawX - touchOffsetX, startY = rawY - touchOffsetY;
                    int endX;
                    if (rawX < screenWidth / 2) {
                        endX = 0;
                    } else {
                        endX = screenWidth - DensityUtil.dip2px(getContext(), iconSize);
                    }
                    layoutParams.x = endX;
                    layoutParams.y = startY;
                    windowManager.updateViewLayout(this, layoutParams);
                    if (endX == 0) {
                        updateMsgVisibility(1);
                    } else {
                        updateMsgVisibility(0);
                    }
                }
                // Clears the gesture state and restarts the hide timer after every release.
                touchDownRawX = 0;
                touchDownRawY = 0;
                touchOffsetY = 0;
                touchOffsetX = 0;
                notTouching = true;
                startHideTimer();
            }
            break;
            default:
        }
        return true;
    }
    public WindowManager.LayoutParams getWMParams() {
        return layoutParams;
    }
    /**
     * Relayouts the window immediately, so it needs the view to be added to the window manager.
     */
    public void setWMParams(WindowManager.LayoutParams params) {
        layoutParams = params;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public int getWindowWidth() {
        return screenWidth;
    }

    /**
     * Removes the icon if attached. The sensor listener is released either way, since a failed add
     * or an earlier removeControllerView leaves it registered with attached false.
     */
    public synchronized void detach() {
        if (attached) {
            removeControllerView();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }
}
