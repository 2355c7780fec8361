/*
 * Single entry point to the SDK: a lazily created singleton whose methods forward to login, pay,
 * management-center, floating-controller and data-recording classes. Most login launchers check
 * the Activity and callback first and do nothing when either is null, so the caller gets no
 * callback. Pay overloads differ in which fields they fill with defaults: empty discount code and
 * orientation 0. Show and hide of the floating controller both turn an Activity into its base
 * context first, so both reach the view through the same kind of context.
 */
package com.abc.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.common.request.SdkConfig;
import com.abc.sdk.common.util.DataRecorder;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.common.util.PrefsUtil;
import com.abc.sdk.login.DragonControllerView;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.ManagementCenterActivity;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.login.account.SingleGameLogin;
import com.abc.sdk.pay.ABCPayListener;
import com.abc.sdk.pay.PayActivity;

public class ABCSdkManager {

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static ABCSdkManager instance;

    private ABCSdkManager() {

    }

    /**
     * Synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized ABCSdkManager getInstance() {
        if (instance == null) {
            instance = new ABCSdkManager();
        }
        return instance;
    }

    /**
     * 隐藏控制
     */
    public void hideDragonController(Context context) {
        Logger.log("hideDragonController() called in thread [" + Thread.currentThread().getId() + "]");
        // An Activity is replaced by its base context before the view is looked up, matching
        // showDragonController.
        if (context instanceof Activity) {
            context = ((Activity) context).getBaseContext();
            Logger.log("hideDragonController() called by Activity");
        } else {
            Logger.log("hideDragonController() called by Context");
        }
        DragonControllerView.getInstance(context).detach();
    }

    /**
     * 判断玩家是否打开了yaya通信
     */
    public boolean isOpenYYVoice(Context context) {
        // Reads key "yayaSwitch" from the "THIRDSWITCH" preferences; both branches return that
        // same value.
        boolean isOpen = PrefsUtil.getBoolean(context, "THIRDSWITCH", "yayaSwitch");
        if (isOpen)
            return true;
        else
            return false;
    }

    /**
     * 手机号登录
     *
     * @param isHorizontal 是否是横屏
     */
    public void lauchPhoneModelLogin(Activity context, ILoginCallback callback, boolean isHorizontal) {
        // With a null context or callback the call returns without doing anything.
        if (context != null && callback != null) {
            // Passes false as the second argument; switchPhoneModelLogin passes true for the same
            // launcher.
            LoginActivity.phoneLogin(context, false, callback, isHorizontal);
        }
    }

    /**
     * 启动绑定手机界面
     *
     * @param context
     * @param callback 结果处理回调
     */
    public void launchBindPhoneView(Context context, IBindPhoneCallback callback) {
        Logger.log("launchBindPhoneView() called in thread [" + Thread.currentThread().getId() + "]");
        // No null check is made here, unlike the login launchers.
        ManagementCenterActivity.startForBind(context, callback);
    }

    /**
     * 启动登录界面
     *
     * @param isHorizontal 是否是横屏
     */
    public void launchLoginActivity(Activity context, ILoginCallback callback, boolean isHorizontal) {
        if (context != null && callback != null) {
            // Third argument false marks a fresh login; switchLoginAccount passes true for the
            // same launcher.
            LoginActivity.login(context, false, false, callback, isHorizontal);
        }
    }

    /**
     * 启动登录界面
     */
    public void launchLoginActivity(Activity context, boolean exitAppWhenBack, ILoginCallback callback, boolean isHorizontal) {
        if (context != null && callback != null) {

            // Same as the shorter overload, but the caller chooses exitAppWhenBack.
            LoginActivity.login(context, exitAppWhenBack, false, callback, isHorizontal);
        }
    }

    /**
     * 不提起支付方式界面的支付，orientation 不会传递，始终使用 0
     */
    public void noLunchPay(Context context, String cpOrderId, String productId, String productName, String serverId, String roleId, String discountCode,
                           int orderamount, String productDesc, String attach, int buyNum, int orientation, ABCPayListener payListener) {
        // The orientation argument is ignored and 0 is always passed; roleId fills the slot that
        // pay fills with cpUserInfo.
        PayActivity.start(context, cpOrderId, productId, productName, serverId, roleId, discountCode, orderamount, productDesc, attach, buyNum, 0, payListener);
    }

    /**
     * 游戏退出
     */
    public void onGameQuit(Context context) {
        // clear SdkCore task
        SdkCore.getInstance().cancelTask();
        // clear LoginManager task
        LoginManager.cancelCurrentTask();
        // clear DragonController
        hideDragonController(context);
        // reset the logged-in flag
        SdkConfig.userLoggedIn = false;
        // clear device
        DeviceUtil.reset(context);
        // clear user
        AccountInfo.clear(context);
        // clear real name info
        RealNameSwitch.clearAll(context);

    }

    /**
     * Left empty, so calling it has no effect.
     */
    public void onResume(Activity context) {

    }

    public void openServicer(Activity context) {
        String servicePath = DeviceUtil.getServiceUrl(context).trim();
        // Only a non-empty service URL opens the center; otherwise the call does nothing.
        if (servicePath != null && !servicePath.equals("")) {
            Intent intent = new Intent(context, ManagementCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Inside this branch the URL is already non-empty, so only the prefix decides: a value
            // starting with "http" gives view 6, any other value gives 2.
            int viewId = (servicePath == null || servicePath.equals("") || !servicePath.startsWith("http")) ? 2 : 6;
            intent.putExtra("mc_view_id", viewId);
            context.startActivity(intent);
        }
    }

    /**
     * 打开用户管理中心
     */
    public void openUserManagementCenter(Context context) {
        Logger.log("openUserManagementCenter() called in thread [" + Thread.currentThread().getId() + "]");
        // Forwards without checking for a null context.
        ManagementCenterActivity.start(context);
    }

    /***
     * 调起支付
     */
    public void pay(Context context, String cpOrderId, String productId, String productName, String cpUserInfo,
                    int orderamount, String productDesc, String attach, int buyNum, ABCPayListener payListener) {

        // Ten-argument form: fills an empty discount code and orientation 0.
        PayActivity.start(context, cpOrderId, productId, productName, cpUserInfo, "", orderamount,
                productDesc, attach, buyNum, 0, payListener);
    }

    /***
     * 调起支付
     */
    public void pay(Context context, String cpOrderId, String productId, String productName, String cpUserInfo,
                    String discountCode, int orderamount, String productDesc, String attach, int buyNum, int orientation, ABCPayListener payListener) {

        // Passes every argument through, including the caller's orientation.
        PayActivity.start(context, cpOrderId, productId, productName, cpUserInfo, discountCode, orderamount,
                productDesc, attach, buyNum, orientation, payListener);
    }

    /**
     * 记录用户角色
     */
    public void recordUserRole(Context context, String role, String saName, String saValue, String saName1, String saValue1) {
        // Forwards the role and both name/value pairs unchanged.
        DataRecorder.recordRole(context, role, saName, saValue, saName1, saValue1);
    }

    /**
     * 记录激活数据
     */
    public void recordValidUser(Context context) {
        // Forwards straight to DataRecorder.
        DataRecorder.recordValidUser(context);
    }

    /**
     * 显示控制
     */
    public void showDragonController(Context context, int x, int y) {
        Logger.log("showDragonController() called in thread [" + Thread.currentThread().getId() + "]");
        if (context instanceof Activity) {
            Logger.log("showDragonController() called by Activity");
            // Swapped to the base context, as in hideDragonController, so show and hide reach the
            // view in the same way.
            context = ((Activity) context).getBaseContext();
        } else {
            Logger.log("showDragonController() called by Context");
        }

        DragonControllerView.getInstance(context).showForUser(x, y);
    }

    /**
     * 显示控制，并设置 isshake
     */
    public void showDragonController(Context context, int x, int y, boolean isshake) {
        Logger.log("showDragonController() called in thread [" + Thread.currentThread().getId() + "]");
        if (context instanceof Activity) {
            Logger.log("showDragonController() called by Activity");
            context = ((Activity) context).getBaseContext();
        } else {
            Logger.log("showDragonController() called by Context");
        }
        // The shake flag is set before showForUser, so this showing uses it.
        DragonControllerView.setIsshake(isshake);
        DragonControllerView.getInstance(context).showForUser(x, y);
    }

    /**
     * 单机游戏登录
     *
     * @param isHorizontal 是否是横屏
     */
    public void singleGameLunchLogin(Activity context, View topView, boolean isHorizontal, ILoginCallback callback) {
        if (context != null && callback != null) {
            // This overload places the login using topView and the caller's orientation.
            SingleGameLogin.getInstance().launchLoginWithView(context, topView, isHorizontal, callback);
        }
    }

    /**
     * 单机游戏登录
     */
    public void singleGameLunchLogin(Activity context, ILoginCallback callback) {
        if (context != null && callback != null) {
            // Passes false as the second argument to launchLogin.
            SingleGameLogin.getInstance().launchLogin(context, false, callback);
        }
    }

    /***
     * 单机支付
     */
    public void singleGamePay(Activity context, String cpOrderId, String productId, String productName, String cpUserInfo,
                              String discountCode, int orderamount, String productDesc, String attach, int buyNum, ABCPayListener payListener) {
        // No null check here, unlike the single-game login and quit calls; orientation is always
        // 0.
        SingleGameLogin.getInstance().pay(context, cpOrderId, productId, productName, cpUserInfo,
                discountCode, orderamount, productDesc, attach, buyNum, 0, payListener);
    }


    /**
     * 单机游戏退出
     *
     * @param context
     * @param callBack
     */
    public void singleGameQuit(Activity context, IABCGameQuitCallBack callBack) {
        if (context != null && callBack != null) {
            // With a null Activity or callback, no quit flow starts.
            SingleGameLogin.getInstance().quit(context, callBack);
        }
    }


    /**
     * 单机游戏切换账号
     *
     * @param context
     * @param callback
     */
    public void singleGameSwitchLoginAccount(Activity context, ILoginCallback callback) {
        if (context != null && callback != null) {
            // Skipped when either argument is null.
            SingleGameLogin.getInstance().switchAccount(context, callback);
        }
    }

    /**
     * 切换用户
     *
     * @param isHorizontal 是否是横屏
     */
    public void switchLoginAccount(Activity context, ILoginCallback callback, boolean isHorizontal) {
        if (context != null && callback != null) {
            // The true third argument marks an account switch rather than a first login.
            LoginActivity.login(context, false, true, callback, isHorizontal);
        }
    }

    /**
     * 切换用户
     */
    public void switchLoginAccount(Activity context, boolean exitAppWhenBack, ILoginCallback callback, boolean isHorizontal) {
        if (context != null && callback != null) {
            // Same as the shorter overload, but the caller chooses exitAppWhenBack.
            LoginActivity.login(context, exitAppWhenBack, true, callback, isHorizontal);
        }
    }

    /**
     * 切换登录方式到手机登录
     *
     * @param isHorizontal 是否是横屏
     */
    public void switchPhoneModelLogin(Activity context, ILoginCallback callback, boolean isHorizontal) {
        if (context != null && callback != null) {
            // Passes true, where lauchPhoneModelLogin passes false.
            LoginActivity.phoneLogin(context, true, callback, isHorizontal);
        }
    }
}
