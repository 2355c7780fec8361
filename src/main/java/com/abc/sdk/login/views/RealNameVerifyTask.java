/*
 * Sends one real-name request built from phone, verification code, name and ID card, and turns the
 * outcome into a call on the given RealNameVerifyCallback. doInBackground returns the server
 * result, and onPostExecute passes it to onRealNameResponse; cancellation goes to onCancelled
 * instead. Each path calls the callback once and then clears the owner's verifyTask.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.request.RealNameRequest;
import com.abc.sdk.utils.ResUtil;

class RealNameVerifyTask extends AsyncLoadTask {
    final RealNameView owner;
    final Activity activity;
    final String phone;
    final String vcode;
    final String username;
    final String idCard;
    final RealNameVerifyCallback callback;

    RealNameVerifyTask(RealNameView view, Activity activity, String phone, String vcode, String
            username, String idCard, RealNameVerifyCallback callback) {
        super();
        this.owner = view;
        this.activity = activity;
        this.phone = phone;
        this.vcode = vcode;
        this.username = username;
        this.idCard = idCard;
        this.callback = callback;
    }

    @Override
    public Activity getOwnerActivity() {
        return this.activity;
    }

    @Override
    protected void onCancelled() {
        // A cancelled request is reported as a failure with score 0 and the cancel message. The
        // RealNameResultHandler that RealNameView passes therefore still re-enables submit and
        // hides the waiting dialog.
        String errMsg = ResStringUtil.getString(this.owner.getContext(),
         ResUtil.getStringId(this.owner.getContext(), "abc_activate_cancel"));
        this.callback.onVerifyResult(RealNameResult.REAL_NAME_FAIL, errMsg, 0);
        owner.verifyTask = null;
    }

    protected com.abc.sdk.login.response.UserRealNameDetailResult fetchRealNameResult() {
        return LoginApi.getInstance(owner.getContext()).realNameAction(
         new RealNameRequest(phone, vcode, username, idCard));
    }

    @Override
    protected Object doInBackground() {
        return fetchRealNameResult();
    }

    protected void onRealNameResponse(com.abc.sdk.login.response.UserRealNameDetailResult result) {
        // The network-error text is the default message. It is used when result is null, and also
        // for a server failure whose message is null or empty.
        String errMsg = ResStringUtil.getString(owner.getContext(),
         ResUtil.getStringId(owner.getContext(), "abc_netwrok_error"));
        if (result != null) {
            if (result.code == 0) {
                // On success the real-name status is passed as the score, and msg is null; the
                // handler reads msg only on failure.
                this.callback.onVerifyResult(RealNameResult.REAL_NAME_SUCCESS, null, result.response.getRealNameStatus());
            } else {
                //提示实名失败信息
                if (result.message != null && !result.message.equals("")) {
                    errMsg = result.message;
                }
                this.callback.onVerifyResult(RealNameResult.REAL_NAME_FAIL, errMsg, 0);
            }
        } else {
            //网络错误
            this.callback.onVerifyResult(RealNameResult.REAL_NAME_FAIL, errMsg, 0);
        }
        owner.verifyTask = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        onRealNameResponse((com.abc.sdk.login.response.UserRealNameDetailResult) result);
    }

}
