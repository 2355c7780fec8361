/*
 * Fetches a generated account name in the background and, on the UI thread, writes it into the
 * register form's user name field. A failure shows the server's message when that message is not
 * the empty string. A null answer shows nothing at all.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.login.account.LoginApi;
import com.abc.sdk.login.response.GenerateAccountResult;

/** Register by user name: asks the server for a free account name (GET_GENERATED_ACCOUNT) and fills it in. */
final class VcodeTask extends AsyncLoadTask {
    final RegisterView owner;

    VcodeTask(RegisterView owner) {
        this.owner = owner;
    }

    @Override
    public Activity getOwnerActivity() {
        return owner.activity;
    }

    @Override
    protected Object doInBackground() {
        return LoginApi.getInstance(owner.activity).getGeneratedAccount();
    }

    @Override
    protected void onPostExecute(Object answer) {
        // Dismissed first on every result, as in onCancelled.
        owner.activity.cancelWaitingDialog();
        GenerateAccountResult result = (GenerateAccountResult) answer;
        if (result != null && result.code == 0) {
            owner.usernameEdit.setText(result.response.account);
        } else if (result != null && !"".equals(result.message)) {
            owner.activity.showToastMsg(result.message);
        }
    }

    @Override
    protected void onCancelled() {
        owner.activity.cancelWaitingDialog();
    }
}
