/*
 * Runs the register request off the UI thread and handles its answer on it. A failure shows a
 * toast and leaves the form as it is. A success stores the account through LoginManager.login and
 * hands the session and extra info to LoginActivity.notifyLoginSucceeded. The waiting dialog is
 * dismissed on every ending, including cancellation.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.login.response.UserRegFullResult;
import com.abc.sdk.utils.ResUtil;

/**
 * Registers an account (USER_REGISTER: name or phone, password, SMS code for a phone, kind). The
 * answer carries a session like a login's, so the new account is stored and the login finishes.
 */
final class RegisterTask extends AsyncLoadTask {
    final RegisterView owner;
    final String userName;
    final String password;
    final String code;
    final int regType;

    RegisterTask(RegisterView owner, String userName, String password, String code, int regType) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.code = code;
        this.regType = regType;
    }

    @Override
    public Activity getOwnerActivity() {
        return owner.activity;
    }

    @Override
    protected Object doInBackground() {
        // The fourth argument is always null here; regType goes through unchanged.
        return LoginApi.getInstance(owner.activity).userRegister(userName, password, code, null, regType);
    }

    @Override
    protected void onPostExecute(Object answer) {
        LoginActivity activity = owner.activity;
        activity.cancelWaitingDialog();
        UserRegFullResult result = (UserRegFullResult) answer;
        // A null answer means there is no usable reply, and any nonzero code is a refusal; both
        // stop here without storing anything.
        if (result == null || result.code != 0) {
            // The server's message is used unless it is the empty string; otherwise the generic
            // network error text is shown.
            activity.showToastMsg(result != null && !"".equals(result.message) ? result.message
                    : ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_netwrok_error")));
            return;
        }
        activity.showToastMsg(ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_reg_succeeded")));
        // The three parts of the response are passed in order, together with the name and password
        // just registered, so the new account is stored as if it had logged in.
        LoginResult login = LoginManager.login(activity, 1, userName, password, result.response.first,
                result.response.second, result.response.third);
        // Must come after LoginManager.login, since that call's result is what gets reported.
        LoginActivity.notifyLoginSucceeded(activity, login, result.extraInfo.forceBindPhone, result.extraInfo.status);
    }

    @Override
    protected void onCancelled() {
        owner.activity.cancelWaitingDialog();
    }
}
