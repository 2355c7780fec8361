/*
 * Background request for ModifyPasswordView. doInBackground calls LoginApi.modifyPassword with the
 * fields captured at construction. onPostExecute closes the waiting dialog and turns the envelope
 * into an error message through failure. On success it updates a matching saved account and pops
 * the page. The static failure is shared with PasswordResetTask, so both read the server answer
 * the same way.
 */
package com.abc.sdk.login.views;

import android.app.Activity;
import android.content.Context;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.AccountInfo;
import com.abc.sdk.login.account.AccountManager;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.response.UserRegEnvelope;
import com.abc.sdk.utils.ResUtil;

/**
 * Changes a password (MODIFY_PASSWORD). On success a saved copy of the account takes the new
 * password and the page closes; otherwise the server's message is shown.
 */
final class ModifyPasswordTask extends AsyncLoadTask {
    final ModifyPasswordView owner;
    final String userName;
    final String oldPassword;
    final String newPassword;
    final String checkCode;
    final int updateType;

    ModifyPasswordTask(ModifyPasswordView owner, String userName, String oldPassword, String newPassword,
            String checkCode, int updateType) {
        this.owner = owner;
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.checkCode = checkCode;
        this.updateType = updateType;
    }

    /** The message to show for a failed change, or null when the server accepted it. */
    static String failure(Context context, UserRegEnvelope result) {
        // Only code 0 counts as accepted. A null answer and every other code fall through to a
        // message.
        if (result != null && result.code == 0) {
            return null;
        }
        // A non-empty server message is preferred over the generic text.
        if (result != null && result.message != null && !"".equals(result.message)) {
            return result.message;
        }
        // A null result, or a failing code with an empty message (for example code 5 with ""),
        // ends here with the network error string.
        return ResStringUtil.getString(context, ResUtil.getStringId(context, "abc_netwrok_error"));
    }

    @Override
    public Activity getOwnerActivity() {
        return owner.activity;
    }

    @Override
    protected Object doInBackground() {
        return LoginApi.getInstance(owner.activity).modifyPassword(userName, oldPassword, newPassword, checkCode,
                updateType);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Closed first on every path, before the result is examined.
        owner.activity.cancelWaitingDialog();
        // failure accepts null, which covers a request that produced no envelope.
        String message = failure(owner.activity, (UserRegEnvelope) result);
        if (message != null) {
            owner.activity.showToastMsg(message);
            return;
        }
        // A probe record built from the old credentials, so hasAccount can check whether this
        // account is saved on the device.
        AccountInfo saved = new AccountInfo();
        saved.userName = userName;
        saved.userPassword = oldPassword;
        // Only an account that is already saved is rewritten, so changing the password of an
        // unsaved account does not save it.
        if (owner.accountManager.hasAccount(saved)) {
            // Stored with the new password and the current time in milliseconds, so the saved copy
            // no longer holds the old password.
            AccountManager.saveAccount(owner.activity, userName, newPassword, System.currentTimeMillis());
        }
        owner.activity.showToastMsg(ResStringUtil.getString(owner.activity,
                ResUtil.getStringId(owner.activity, "abc_modify_password_succeeded")));
        // Pops this page and refreshes the one beneath it. A LoginActivity also redraws its main
        // view.
        owner.activity.popViewFromStackWithUpdatedContent();
        if (owner.activity instanceof LoginActivity) {
            ((LoginActivity) owner.activity).refreshMainView();
        }
    }

    @Override
    protected void onCancelled() {
        // On cancel the waiting dialog is closed, with no toast and no page change.
        owner.activity.cancelWaitingDialog();
    }
}
