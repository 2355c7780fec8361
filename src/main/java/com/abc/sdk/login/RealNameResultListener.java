/*
 * Holds the activity and login result until the real-name page reports back.
 */
package com.abc.sdk.login;

import android.app.Activity;

import com.abc.sdk.LoginResult;
import com.abc.sdk.login.views.RealNameListener;

/**
 * Real-name result during login: a passed (or skipped optional) check finishes the login with the
 * score; a failed required one leaves the login open.
 */
class RealNameResultListener implements RealNameListener {
    final Activity activity;
    final LoginResult loginResult;

    RealNameResultListener(Activity activity, LoginResult loginResult) {
        this.activity = activity;
        this.loginResult = loginResult;
    }

    @Override
    public void onRealNameResult(boolean ok, int score) {
        // Only ok acts; a false result does nothing here, so the current page stays open and the
        // login is not finished.
        if (ok) {
            LoginActivity.finishLoginSuccess(activity, score, loginResult);
        }
    }
}
