/*
 * Sends the unbind request in the background, then on the UI thread dismisses the waiting dialog
 * and handles three outcomes. No answer shows the network error. A refusal shows the server's
 * message when it has one. Success swaps the unbind view on the view stack for the next page.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.request.BindInfoRequest;
import com.abc.sdk.login.response.UserRegResult;
import com.abc.sdk.utils.ResUtil;

/**
 * Sends username, phone and code to bindOrUnbindPhone with TYPE_UNBIND. On success the unbind view
 * is replaced by the result page, or, when changing the phone, by the bind form for the new one.
 */
class UnbindTask extends AsyncLoadTask {
    final UnbindPhoneView owner;
    final String username;
    final String phone;
    final String code;

    UnbindTask(UnbindPhoneView owner, String username, String phone, String code) {
        this.owner = owner;
        this.username = username;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected Object doInBackground() {
        // The owner's context is used to get the API instance.
        return LoginApi.getInstance(owner.getContext()).bindOrUnbindPhone(username, phone, code, BindInfoRequest.TYPE_UNBIND);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.baseActivity.cancelWaitingDialog();
        UserRegResult unbindResult = (UserRegResult) result;
        if (unbindResult == null) {
            owner.baseActivity.showToastMsg(ResStringUtil.getString(owner.getContext(),
                    ResUtil.getStringId(owner.baseActivity, "abc_netwrok_error")));
        } else if (unbindResult.code != 0) {
            if (unbindResult.message != null && !"".equals(unbindResult.message)) {
                owner.baseActivity.showToastMsg(unbindResult.message);
            }
        } else {
            // The unbind view is popped first, so the stack does not return to it after success.
            owner.baseActivity.popViewFromStack();
            if (owner.unbindMode) {
                // Change-phone flow: the bind form is opened with the flag true and the
                // just-unbound phone given for both string arguments.
                owner.baseActivity.pushViewToStack(new BindPhoneView(owner.baseActivity, true, phone, phone));
            } else {
                // Plain unbind: the result page gets the unbind success title, the user name and
                // the phone.
                owner.baseActivity.pushViewToStack(new BindResultView(owner.getContext(), owner.baseActivity,
                        ResStringUtil.getString(owner.getContext(),
                                ResUtil.getStringId(owner.baseActivity, "abc_unbind_success_title")),
                        username, phone));
            }
        }
    }

    @Override
    public Activity getOwnerActivity() {
        return owner.baseActivity;
    }
}
