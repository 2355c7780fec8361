/*
 * Runs name-and-password login, or type 11 login, in the background: fetchAccount calls
 * LoginApi.userLogin off the main thread, and onAccountLoaded saves a success through
 * LoginManager.login before it reports to the callback. A silent task that has been cancelled
 * never calls the callback; otherwise the callback gets exactly one success or failure. Every path
 * ends by clearing LoginManager's current task and running flag so another login can start.
 */
package com.abc.sdk.login.account;

import android.app.Activity;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.response.UserLoginResult;
import com.abc.sdk.utils.ResUtil;

final class PasswordLoginTask extends AsyncLoadTask {

    final int loginType;
    final Activity activity;
    /**
     * values[0] is the account name and values[1] is the password, or for type 11 the second
     * credential.
     */
    final String[] values;
    final boolean silent;
    final LoginCallback callback;

    PasswordLoginTask(int type, Activity activity, String[] values,
                      boolean silentBindMobile, LoginCallback callback) {
        loginType = type;
        this.activity = activity;
        this.values = values;
        this.silent = silentBindMobile;
        this.callback = callback;
    }

    @Override
    public Activity getOwnerActivity() {
        return activity;
    }

    protected BaseResult fetchAccount() {
        LoginApi api = LoginApi
                .getInstance(activity);

        // For type 11 the second value goes in the last argument and the password is sent empty;
        // other types send it as the password.
        if (11 == loginType) {
            return api.userLogin(values[0],
                    "", loginType, values[1]);
        } else {
            return api.userLogin(values[0],
                    values[1], loginType, "");
        }

    }

    protected void onAccountLoaded(BaseResult result) {
        LoginResult loginResult = null;
        String loginFailInfo = ResStringUtil.getString(activity,
                ResUtil.getStringId(activity,
                        "abc_netwrok_error"));
        int forceBindPhone = 0;
        if (result != null) {
            UserLoginResult userLoginResult = (UserLoginResult) result;
            if (result.code == 0) {
                // The response's supportSmsPrices is passed as the token argument of login.
                loginResult = LoginManager.login(activity,
                        loginType, this.values[0],
                        this.values[1], userLoginResult.response.supportSmsPrices, userLoginResult.response.timestamp, userLoginResult.response.sign);
                forceBindPhone = userLoginResult.extraInfo.forceBindPhone;

                // The callback is skipped only for a silent, cancelled task, and in that case
                // login above has still saved the account.
                if (!silent || !isCancelled()) {
                    callback.call(loginResult, forceBindPhone, true, null,
                            userLoginResult.extraInfo.status, userLoginResult.extraInfo.flag);
                }
                LoginManager.currentTask = null;
                LoginManager.setRunning(false);
                return;
            }
            if (result.message != null && !result.message.equals("")) {
                loginFailInfo = result.message;
            }
        }

        // Reached on a null result or a non-zero code, where loginResult is still null.
        if (!silent || !isCancelled()) {
            callback.call(loginResult, 0, false, loginFailInfo, 0, false);
        }

        LoginManager.currentTask = null;
        LoginManager.setRunning(false);
    }

    @Override
    protected Object doInBackground() {
        return fetchAccount();
    }

    @Override
    protected void onCancelled() {
        String loginCanceled = ResStringUtil.getString(activity,
                ResUtil.getStringId(activity,
                        "abc_login_cancle"));

        // A silent task ends on cancel without calling the callback.
        if (!silent) {
            callback.call(null, 0, false, loginCanceled, 0, false);
        }

        LoginManager.currentTask = null;
        LoginManager.setRunning(false);
    }

    @Override
    protected void onPostExecute(Object result) {
        onAccountLoaded((BaseResult) result);
    }

}
