/*
 * Runs one activation request for an ActivateView and reports the outcome to that view's listener
 * as an ActivateResult. doInBackground calls LoginApi.activateAction with the stored code, and
 * onPostExecute casts the answer and hands it to handleActivateResult. onCancelled reports its own
 * failure instead. The completion path and the cancel path both end by clearing owner.task.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.entity.BaseResult;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.request.ActivateRequest;
import com.abc.sdk.utils.ResUtil;

class ActivateTask extends AsyncLoadTask {
    final ActivateView owner;
    final Activity activity;
    final String activationCode;

    ActivateTask(ActivateView owner, Activity activity,
            String activationCode) {
        this.owner = owner;
        this.activity = activity;
        this.activationCode = activationCode;
    }

    protected BaseResult requestActivate() {
        LoginApi loginApi = LoginApi.getInstance(this.owner.getContext());
        return loginApi
                .activateAction(new ActivateRequest(this.activationCode));
    }

    protected void handleActivateResult(BaseResult result) {
        // The network-error text is the default. It is sent when the result is null, and when a
        // failed result carries a null or empty message. For example, code 5 with message
        // "expired" reports FAIL with "expired", while code 5 with "" reports FAIL with the
        // network-error text.
        String message = ResStringUtil.getString(
                this.owner.getContext(),
                ResUtil.getStringId(this.owner.getContext(), "abc_netwrok_error"));
        if (result != null) {
            if (result.code == 0) {
                // On success the view is dismissed first, then the listener gets SUCCESS with a
                // null message.
                this.owner.dismiss();
                this.owner.listener.onActivateResult(
                        ActivateResult.ACTIVATE_SUCCESS, null);
            } else {
                if ((result.message != null)
                        && (!result.message.equals("")))
                    message = result.message;
                this.owner.listener.onActivateResult(
                        ActivateResult.ACTIVATE_FAIL, message);
            }
        } else {
            this.owner.listener.onActivateResult(ActivateResult.ACTIVATE_FAIL,
                    message);
        }
        this.owner.task = null;
    }

    protected Object doInBackground() {
        return requestActivate();
    }

    public Activity getOwnerActivity() {
        return this.activity;
    }

    /**
     * A cancelled request reports FAIL with the cancel text, not the network-error text.
     */
    protected void onCancelled() {
        String message = ResStringUtil.getString(
                this.owner.getContext(),
                ResUtil.getStringId(this.owner.getContext(),
                        "abc_activate_cancel"));
        this.owner.listener.onActivateResult(ActivateResult.ACTIVATE_FAIL, message);
        this.owner.task = null;
    }

    protected void onPostExecute(Object answer) {
        handleActivateResult((BaseResult) answer);
    }
}
