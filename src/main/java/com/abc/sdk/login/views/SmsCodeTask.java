/*
 * Requests a code for the given account and phone in the background, then returns to the UI thread
 * and dismisses the waiting dialog. On success it starts the owner's countdown. Otherwise it makes
 * the owner's code button clickable again and explains the failure. Cancellation also makes the
 * button clickable again.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.RequestType;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.response.PlainResult;
import com.abc.sdk.utils.ResUtil;

/**
 * Asks the server to send a login code to a phone (GET_VERIFY_CODE). When sent, the code button
 * counts down; otherwise it takes clicks again and the server's message is shown.
 */
final class SmsCodeTask extends AsyncLoadTask {
    final SafeVerifyView owner;
    final BaseActivity activity;
    final String account;
    final String phone;
    final RequestType type;

    SmsCodeTask(SafeVerifyView owner, BaseActivity activity, String account, String phone, RequestType type) {
        this.owner = owner;
        this.activity = activity;
        this.account = account;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public Activity getOwnerActivity() {
        return activity;
    }

    @Override
    protected Object doInBackground() {
        // type.type is the numeric request kind sent to the server.
        return LoginApi.getInstance(activity).requestVerifyCode(account, phone, type.type);
    }

    @Override
    protected void onPostExecute(Object answer) {
        activity.cancelWaitingDialog();
        PlainResult result = (PlainResult) answer;
        // Success leaves the button's clickability untouched; only the failure and cancel paths
        // here make it clickable again.
        if (result != null && result.code == 0) {
            activity.showToastMsg(ResStringUtil.getString(activity,
                    ResUtil.getStringId(activity, "abc_get_vcode_succeeded")));
            owner.countDownTimer.start();
            return;
        }
        // A null answer falls back to the generic network error text, and so does a reply whose
        // message is the empty string.
        activity.showToastMsg(result != null && !"".equals(result.message) ? result.message
                : ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_netwrok_error")));
        owner.getVercodeButton.setClickable(true);
    }

    @Override
    protected void onCancelled() {
        activity.cancelWaitingDialog();
        owner.getVercodeButton.setClickable(true);
    }
}
