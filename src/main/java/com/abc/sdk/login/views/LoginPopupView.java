/*
 * Popup body shown in a Dialog while a login runs; the button and Back both lead to finishLogin.
 * Building the view starts the login at once. With no network it shows a toast, closes the dialog
 * and opens LoginActivity; otherwise SdkCore.startTask runs with a LoginCheckCallback. finishLogin
 * closes the dialog, cancels the SdkCore task, LoginManager's task and any countdown, then reopens
 * LoginActivity with the same options unless timedOut and cancelled are both set.
 */
package com.abc.sdk.login.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.sdk.ILoginCallback;
import com.abc.sdk.SdkCore;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.LoginManager;
import com.abc.sdk.pay.common.views.PayLoadingDialog;
import com.abc.sdk.utils.ResUtil;

public class LoginPopupView extends LinearLayout implements View.OnClickListener {
    Activity activity;
    private View contentView;
    private Button submitButton;
    private TextView titleView;
    Dialog dialog;
    String account;
    String secret;
    int loginType;
    boolean autoLogin;
    ILoginCallback callback;
    boolean useTheme = false;
    /**
     * timedOut and cancelled decide how finishLogin reopens the login screen. Both start false and
     * are not assigned anywhere else in this class.
     */
    boolean timedOut = false;
    boolean cancelled = false;
    boolean customLayout = false;
    CountDownTimer countDownTimer;
    PayLoadingDialog loadingDialog = null;

    public LoginPopupView(Activity activity, int loginType, Dialog dialog,
                          String account, String secret, boolean autoLogin,
                          ILoginCallback callback, boolean useTheme, boolean customLayout) {
        super(activity);
        setOrientation(VERTICAL);

        this.activity = activity;
        this.callback = callback;
        this.dialog = dialog;
        this.account = account;
        this.secret = secret;
        this.useTheme = useTheme;
        this.autoLogin = autoLogin;
        this.loginType = loginType;
        this.customLayout = customLayout;

        setClickable(true);

        this.contentView = LayoutInflater.from(activity)
                .inflate(ResUtil.getLayoutId(activity,
                        "abc_login_popuwindow"), null);

        this.contentView.setFocusable(true);
        this.contentView.setFocusableInTouchMode(true);

        this.submitButton = ((Button) this.contentView
                .findViewById(ResUtil.getId(activity,
                        "abc_login_popuwind_bt")));

        this.submitButton.setEnabled(true);
        this.submitButton.setOnClickListener(this);
        this.titleView = ((TextView) this.contentView
                .findViewById(ResUtil.getId(activity, "abc_popuwind_title")));
        addView(this.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        int titleResId = ResUtil.getStringId(activity, "abc_login_popuwind_title");
        // For loginType 1 or 11 the account replaces every "x" in the title; any other type uses a
        // fixed string instead.
        this.titleView.setText(activity.getResources().getString(titleResId)
                .replace("x", (1 == loginType) || (11 == loginType) ? this.account : "\u60a8"));
        // The login check starts inside the constructor, so creating the view is enough to begin
        // it.
        checkNetworkAndLogin();
        setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Runs from the submit button and from Back through BackKeyListener.
     */
    final void finishLogin() {
        this.dialog.dismiss();
        SdkCore.getInstance().cancelTask();
        LoginManager.cancelCurrentTask();
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // If timed out and not cancelled, login reopens with the second flag true. If not timed
        // out, it reopens with that flag false. Timed out with cancelled set is the only case that
        // opens nothing.
        if (this.timedOut) {
            if (!this.cancelled) {
                LoginActivity.loginWithOptions(this.activity, this.autoLogin,
                        true, this.callback, false, this.useTheme,
                        this.customLayout);
            }
        } else {
            LoginActivity.loginWithOptions(this.activity, this.autoLogin, false,
                    this.callback, false, this.useTheme, this.customLayout);
        }
    }

    public void checkNetworkAndLogin() {
        // With no network the dialog closes and LoginActivity opens with the second flag false,
        // the same call as finishLogin's not-timed-out case.
        if (!NetworkUtil.isConnected(this.activity.getBaseContext())) {
            showToast(ResStringUtil.getString(
                    this.activity.getBaseContext(),
                    ResUtil.getStringId(this.activity,
                            "abc_no_netwrok_connected")));
            this.dialog.dismiss();
            LoginActivity.loginWithOptions(this.activity, this.autoLogin,
                    false, this.callback, false, this.useTheme,
                    this.customLayout);
        } else {
            SdkCore.getInstance().startTask(this.activity, true, this.autoLogin,
                    new LoginCheckCallback(this));
        }
    }

    public void startCountdown(int loginType, String account,
                                  String secret) {
        // Total time is 3000 ms with a 1000 ms tick, so about three ticks. The login type, account
        // and secret go to LoginCountDownTimer.
        this.countDownTimer = new LoginCountDownTimer(this, 3000L, 1000L, loginType,
                account, secret);

        this.countDownTimer.start();
    }

    public void showToast(String message) {
        // Posting through runOnUiThread lets callers show a toast from any thread.
        this.activity.runOnUiThread(new ShowToastRunnable(this, message));
    }

    public void onClick(View view) {
        if (view.getId() == this.submitButton.getId())
            finishLogin();
    }
}
