/*
 * Coordinates login: startAutoLogin and startPasswordLogin run at most one background task at a
 * time, guarded by the inProgress flag through setRunning, and keep it in currentTask so it can be
 * cancelled. A task calls login on success, which builds the LoginResult from the common
 * AccountInfo store and saves the credentials in the way the login type chooses. Each task must
 * call setRunning(false) and clear currentTask when it finishes or is cancelled, or no later login
 * can start.
 */
package com.abc.sdk.login.account;

import android.app.Activity;
import android.text.TextUtils;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

//调用登录接口
public class LoginManager {
    static AsyncLoadTask currentTask = null;
    /**
     * Works as a test-and-set: it returns true only when the flag actually changed, so
     * setRunning(true) during a running login returns false and the caller starts nothing.
     */
    static synchronized boolean setRunning(boolean running) {
        boolean set = false;
        if (running) {
            if (!inProgress) {
                inProgress = true;
                set = true;
            }
        } else {
            if (inProgress) {
                inProgress = false;
                set = true;
            }
        }
        return set;
    }

    private static boolean inProgress = false;

    /**
     * The user, product and channel fields come from the common AccountInfo for this activity;
     * token, timestamp and userString pass straight into the result.
     */
    public static synchronized LoginResult login(Activity mActivity,
                                                 int loginType, String userName, String userPassword, String token,
                                                 long timestamp, String userString) {
        String userId ="";
        String productId = "";
        String productInfo = "";
        String sdToken = "";
        long sdkTimestamp = 0;
        String sdkUserString = "";
        String thirdpartyChannelId = "";

        // account information
        userId = com.abc.sdk.common.entity.AccountInfo
                .getUserId(mActivity);

        productId = com.abc.sdk.common.entity.AccountInfo
                .getProductId(mActivity);
        productInfo = com.abc.sdk.common.entity.AccountInfo
				.getProductInfo(mActivity);
        sdToken = token;
        sdkTimestamp = timestamp;
        sdkUserString = userString;
        thirdpartyChannelId = com.abc.sdk.common.entity.AccountInfo.getChannelId(mActivity);

        LoginResult loginResult = new LoginResult(userId,
                productId, productInfo, sdToken, sdkTimestamp, sdkUserString, thirdpartyChannelId);
        loginResult.userName = com.abc.sdk.common.entity.AccountInfo.getUserName(mActivity);

        // Type 1 saves to the account database and file, 11 saves name and password through
        // DeviceUtil, and any other type saves only the name; the login type is always recorded
        // afterwards.
        if(1==loginType){	// login OK, save account
            AccountManager.saveAccount(mActivity, userName, userPassword,
                    sdkTimestamp);
		}else if(11==loginType){
			DeviceUtil.saveAccount(mActivity,userName,userPassword);
        }else{
			DeviceUtil.saveUserName(mActivity,userName);
		}	// login OK, save device info

        DeviceUtil.saveLoginType(mActivity, loginType);

        return loginResult;
    }


    public static void cancelCurrentTask() {
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
    }
    public static void startAutoLogin(Activity activity,
                                      LoginCallback callback) {
        // A call made while a login runs is ignored and never reaches the callback.
        if (setRunning(true)) {
            cancelCurrentTask();
            LoginManager.currentTask = new AutoLoginTask(activity, callback);
            LoginManager.currentTask.execute();
        }
    }


    public synchronized static void startPasswordLogin(Activity activity,
                                                       boolean isBindMobile, int loginType, LoginCallback callback,
                                                       String... values) {
        // A null or empty first value fails at once with the network-error text. The task later
        // reads values[1] too, so at least two values are expected.
        if (values == null || TextUtils.isEmpty(values[0])) {
            callback.call(
                    null,
                    0,
                    false,
                    ResStringUtil.getString(
                            activity,
                            ResUtil.getStringId(
                                    activity,
                                    "abc_netwrok_error")), 0, false);
        } else {
            if (setRunning(true)) {
                cancelCurrentTask();
                LoginManager.currentTask = new PasswordLoginTask(loginType,
                        activity, values, isBindMobile, callback);
                LoginManager.currentTask.execute();
            }
        }
    }


}
