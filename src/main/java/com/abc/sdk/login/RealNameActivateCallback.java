/*
 * Reacts to the result of account activation during login. On success it dismisses the activation
 * dialog. Unless realNameSwitch.isSingleGame reports true, the level MUST opens the real-name view
 * and NOT_MUST asks first through a ConfirmDialog. Any other level, or a single game, finishes
 * login directly. On cancel it dismisses the dialog and, when the activity is not a LoginActivity,
 * restarts loginWithOptions.
 */
package com.abc.sdk.login;

import android.app.Activity;

import com.abc.sdk.LoginResult;
import com.abc.sdk.common.dialog.ConfirmDialog;
import com.abc.sdk.common.entity.RealNameLevel;
import com.abc.sdk.common.entity.RealNameSwitch;
import com.abc.sdk.login.views.ActivateListener;
import com.abc.sdk.login.views.ActivateResult;

final class RealNameActivateCallback implements ActivateListener {
    final Activity activity;
    final LoginResult loginResult;
    final RealNameSwitch realNameSwitch;
    final int antiAddiction;

    RealNameActivateCallback(RealNameSwitch realNameSwitch, Activity activity, LoginResult loginResult, int antiAddiction) {
        this.realNameSwitch = realNameSwitch;
        this.activity = activity;
        this.loginResult = loginResult;
        this.antiAddiction = antiAddiction;
    }

    @Override
    public void onActivateResult(ActivateResult res, String msg) {
        switch (res) {
            case ACTIVATE_SUCCESS:
                if (LoginActivity.activateDialog != null) {
                    LoginActivity.activateDialog.dismiss();
                }
                if (!realNameSwitch.isSingleGame(activity)) {
                    if (RealNameLevel.MUST == realNameSwitch.getLevel()) {
                        LoginActivity.showRealNameView(activity, loginResult);
                        return;
                    } else if (RealNameLevel.NOT_MUST == realNameSwitch.getLevel()) {
                        // The dialog's answer is handled by DialogResultCallback, which reads this
                        // object's fields.
                        new ConfirmDialog(activity, new DialogResultCallback(this)).show();
                        return;
                    }
                }
                LoginActivity.finishLoginSuccess(activity, antiAddiction, loginResult);
                break;
            case ACTIVATE_CANCEL:
                if (LoginActivity.activateDialog != null) {
                    LoginActivity.activateDialog.dismiss();
                }
                // Cancel falls through to the default branch, so msg is also shown as a toast.
                if (!(activity instanceof LoginActivity)) {
                    LoginActivity.loginWithOptions(activity, LoginActivity.autoLogin, true,
                            LoginActivity.loginCallback, false, LoginActivity.useTheme, LoginActivity.useCustomLayout);
                }
            default:
                // Every other result only shows msg as a toast.
                LoginActivity.showToastOnUiThread(activity, msg);
                break;
        }
    }
}
