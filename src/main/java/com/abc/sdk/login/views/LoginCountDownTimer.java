/*
 * Countdown that is also the LoginCallback for the login it starts. onFinish launches
 * LoginManager.startPasswordLogin with this timer as the callback, and call then routes the answer
 * back to the popup.
 */
package com.abc.sdk.login.views;

import android.os.CountDownTimer;

import com.abc.sdk.LoginResult;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.LoginManager;

/**
 * The quick-login popup's countdown: when it runs out, the last login (type, account and its
 * password or code) is replayed. Success closes the popup and finishes the login; a failure shows
 * the message and opens the login form.
 */
final class LoginCountDownTimer extends CountDownTimer implements com.abc.sdk.login.account.LoginCallback {
    final LoginPopupView owner;
    final int loginType;
    final String account;
    final String secret;

    LoginCountDownTimer(LoginPopupView owner, long millisInFuture, long countDownInterval, int loginType,
            String account, String secret) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.loginType = loginType;
        this.account = account;
        this.secret = secret;
    }

    /**
     * Nothing happens on a tick; only onFinish acts, so countDownInterval changes nothing visible.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The popup's flag is set before the request starts, marking that the countdown ran to its
        // end.
        owner.timedOut = true;
        // The timer passes itself as the callback, so call below receives this login's result.
        LoginManager.startPasswordLogin(owner.activity, false, loginType, this, account, secret);
    }

    @Override
    public void call(LoginResult result, int forceBindPhone, boolean success, String message, int status,
            boolean flag) {
        if (success) {
            // The popup is dismissed before success is reported, so it is already gone when the
            // login is passed on.
            owner.dialog.dismiss();
            LoginActivity.notifyLoginSucceeded(owner.activity, result, forceBindPhone, status);
        } else {
            owner.showToast(message);
            owner.finishLogin();
        }
    }
}
