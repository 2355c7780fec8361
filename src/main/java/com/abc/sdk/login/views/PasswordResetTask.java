/*
 * Counterpart of ModifyPasswordTask for PasswordResetDialog. It sends the change through the same
 * LoginApi.modifyPassword call and judges the answer with ModifyPasswordTask.failure. On success
 * it hands control to the dialog's PasswordResetHost and leaves saved accounts and the page stack
 * alone.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.response.UserRegEnvelope;
import com.abc.sdk.utils.ResUtil;

/**
 * Saves the password chosen after a code login (MODIFY_PASSWORD); on success the dialog's host
 * finishes the login, otherwise the server's message is shown.
 */
final class PasswordResetTask extends AsyncLoadTask {
    final PasswordResetDialog owner;
    final String name;
    final String password;
    final String newPassword;
    final int updateType;

    PasswordResetTask(PasswordResetDialog owner, String name, String password, String newPassword, int updateType) {
        this.owner = owner;
        this.name = name;
        this.password = password;
        this.newPassword = newPassword;
        this.updateType = updateType;
    }

    @Override
    public Activity getOwnerActivity() {
        return owner.activity;
    }

    @Override
    protected Object doInBackground() {
        // Here password goes in the old-password slot, newPassword in the new one, and the check
        // code is null.
        return LoginApi.getInstance(owner.activity).modifyPassword(name, password, newPassword, null, updateType);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.activity.cancelWaitingDialog();
        // Uses the shared rule: only code 0 succeeds, and a null answer or an empty message shows
        // the network error string.
        String message = ModifyPasswordTask.failure(owner.activity, (UserRegEnvelope) result);
        if (message != null) {
            owner.activity.showToastMsg(message);
            return;
        }
        owner.activity.showToastMsg(ResStringUtil.getString(owner.activity,
                ResUtil.getStringId(owner.activity, "abc_modify_password_succeeded")));
        // The host takes over from here, and this task does no further work.
        owner.host.onPasswordReset();
    }

    @Override
    protected void onCancelled() {
        // On cancel the waiting dialog is closed and nothing is shown.
        owner.activity.cancelWaitingDialog();
    }
}
