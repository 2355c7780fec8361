/*
 * Background AsyncLoadTask started from LoginFormView. It overrides only getOwnerActivity and
 * doInBackground, so it does nothing with the answer.
 */
package com.abc.sdk.login.views;

import android.app.Activity;

import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.login.account.LoginApi;

/** Tells the server that the register button was pressed (REGBTN_ACTION); the answer is not used. */
final class RegisterClickTask extends AsyncLoadTask {
    final LoginFormView owner;

    RegisterClickTask(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public Activity getOwnerActivity() {
        return owner.activity;
    }

    @Override
    protected Object doInBackground() {
        // The value returned here goes back to AsyncLoadTask, and this class never reads it.
        return LoginApi.getInstance(owner.activity).clickRegBtn();
    }
}
