/*
 * Runs one-key login in the background: doInBackground calls LoginApi.oneKeyGame off the main
 * thread, and onPostExecute passes the result to onAccountLoaded. On a success code the server's
 * credentials go to LoginManager.login, which saves the account, and the callback gets the
 * LoginResult together with the bind-phone, status and flag extras. Every outcome, including
 * cancellation, calls the callback once and then clears LoginManager's current task and running
 * flag so another login can start.
 */
package com.abc.sdk.login.account;

import android.app.Activity;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.response.OneKeyGameResult;
import com.abc.sdk.utils.ResUtil;

final class AutoLoginTask extends AsyncLoadTask {

    final Activity ownerActivity;
    final LoginCallback callback;

    AutoLoginTask(Activity ownerActivity, LoginCallback callback) {
        this.ownerActivity = ownerActivity;
        this.callback = callback;
    }

    @Override
    public Activity getOwnerActivity() {
        return ownerActivity;
    }

    protected BaseResult fetchAccount() {
        LoginApi api = LoginApi
                .getInstance(ownerActivity);

        OneKeyGameResult result = api.oneKeyGame();
        return result;
    }

    protected void onAccountLoaded(BaseResult result) {
        LoginResult loginResult = null;
        // This network-error text is used when there is no result, or a failure result without a
        // message.
        String loginFailInfo = ResStringUtil.getString(ownerActivity,
                ResUtil.getStringId(ownerActivity,
                        "abc_netwrok_error"));
        int forceBindPhone = 0;

        if (result != null) {
            OneKeyGameResult userOneKeyGameResult = (OneKeyGameResult) result;

            if (result.code == 0) {
                // Login type 1 makes LoginManager.login save the account through
                // AccountManager.saveAccount, using first and second as the user name and
                // password.
                loginResult = LoginManager.login(
                        ownerActivity,
                        1,
                        userOneKeyGameResult.response.first,
                        userOneKeyGameResult.response.second,
                        userOneKeyGameResult.response.third,
                        userOneKeyGameResult.response.timestamp,
                        userOneKeyGameResult.response.sign);
                forceBindPhone = userOneKeyGameResult.extraInfo.forceBindPhone;
                callback.call(loginResult, forceBindPhone, true, null, userOneKeyGameResult.extraInfo.status, userOneKeyGameResult.extraInfo.flag);
            } else {
                // The server's message replaces the default text only when it is non-empty.
                if (result.message != null && !result.message.equals("")) {
                    loginFailInfo = result.message;
                }
                callback.call(null, 0, false, loginFailInfo, 0, false);

            }
        }else{
            callback.call(null, 0, false, loginFailInfo, 0, false);
        }
        // The reset happens after the callback, so a startAutoLogin call made from inside the
        // callback is still refused.
        LoginManager.currentTask = null;
        LoginManager.setRunning(false);
    }

    @Override
    protected Object doInBackground() {
        return fetchAccount();
    }

    @Override
    protected void onCancelled() {
        // Cancellation reports a failure with the cancel text; this task has no silent mode.
        callback.call(null, 0, false, ResStringUtil.getString(ownerActivity,
                ResUtil.getStringId(ownerActivity,
                        "abc_login_cancle")), 0, false);
        LoginManager.setRunning(false);
        LoginManager.currentTask = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        onAccountLoaded((BaseResult) result);
    }


}
