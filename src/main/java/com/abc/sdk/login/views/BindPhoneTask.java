/*
 * Performs the bind request for a BindPhoneView and turns the reply into UI. On success it cancels
 * the view's checkTask, then either leaves the activity or swaps in a BindResultView. On failure
 * it shows the server's message, and with no reply it shows a network-error toast.
 * handleBindResult closes the waiting dialog that submitBind opened before taking any branch.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.entity.AccountInfo;
import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.ManagementCenterActivity;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.request.BindInfoRequest;
import com.abc.sdk.login.response.UserRegResult;
import com.abc.sdk.utils.ResUtil;

/**
 * Sends username, phone and code to bindOrUnbindPhone with TYPE_BIND, then updates
 * the owning BindPhoneView's activity.
 */
class BindPhoneTask extends AsyncLoadTask {
    final BindPhoneView owner;
    final String username;
    final String phone;
    final String code;

    BindPhoneTask(BindPhoneView owner,
            String username, String phone, String code) {
        this.owner = owner;
        this.username = username;
        this.phone = phone;
        this.code = code;
    }

    protected UserRegResult requestBind() {
        LoginApi loginApi = LoginApi.getInstance(this.owner.getContext());
        return loginApi.bindOrUnbindPhone(this.username, this.phone,
                this.code, BindInfoRequest.TYPE_BIND);
    }

    protected void handleBindResult(BaseResult result) {
        this.owner.activity.cancelWaitingDialog();
        if (result != null) {
            // The cast holds for what requestBind returns, which doInBackground passes on
            // unchanged.
            UserRegResult regResult = (UserRegResult) result;
            if (regResult.code == 0) {
                // Cancels the view's checkTask, when one is set, before the view is left or
                // replaced.
                if (this.owner.checkTask != null)
                    this.owner.checkTask.cancel(true);
                // In bind-only mode with a callback, it reports 0 with the username, password and
                // the phone just bound, then finishes the activity. Without a callback it goes
                // back.
                if (ManagementCenterActivity.openedForBind) {
                    this.owner.activity
                            .showToastMsg(ResStringUtil.getString(
                                    this.owner.activity,
                                    ResUtil.getStringId(this.owner.activity,
                                            "abc_directly_bind_phone_done")));
                    if (ManagementCenterActivity.bindPhoneCallback != null) {
                        String userName = AccountInfo.getUserName(this.owner.activity);

                        // The callback receives the stored password trimmed and the phone this
                        // task sent, not whatever is now in the edit field.
                        String password = AccountInfo.getPassword(this.owner.activity)
                                .trim();
                        String phone = this.phone;

                        ManagementCenterActivity.bindPhoneCallback.callback(0, userName,
                                password, phone);
                        this.owner.activity.finish();
                    } else {
                        this.owner.activity.onBackPressed();
                    }
                } else {
                    // Popping the form before pushing BindResultView replaces it on the stack, so
                    // the result view takes the form's place.
                    this.owner.activity.popViewFromStack();
                    this.owner.activity.pushViewToStack(new BindResultView(
                            this.owner.getContext(), this.owner.activity,
                            ResStringUtil.getString(
                                    this.owner.getContext(),
                                    ResUtil.getStringId(
                                            this.owner.activity,
                                            "abc_bind_success_title")),
                            this.username, this.phone));
                }
            } else if ((regResult.message != null)
                    && (!"".equals(regResult.message))) {
                this.owner.activity.showToastMsg(regResult.message);
            }
        } else {
            this.owner.activity
                    .showToastMsg(ResStringUtil.getString(this.owner
                            .getContext(), ResUtil.getStringId(
                            this.owner.activity, "abc_netwrok_error")));
        }
    }

    protected Object doInBackground() {
        return requestBind();
    }

    public Activity getOwnerActivity() {
        return this.owner.activity;
    }

    /**
     * Cancelling does nothing here; BindPhoneView.cancel closes the waiting dialog itself.
     */
    @Override
    protected void onCancelled() {
    }

    protected void onPostExecute(Object result) {
        handleBindResult((BaseResult) result);
    }
}
