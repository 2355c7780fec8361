/*
 * Reacts to the init result on the start screen by changing the activity's fields directly.
 */
package com.abc.sdk.login;

import android.view.View;

import com.abc.sdk.InitResult;
import com.abc.sdk.SdkCallback;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

/**
 * Result of the start screen's config load: success shows the login page; a failure stops the
 * spinner and shows the server error with the retry button.
 */
final class SdkInitCallback implements SdkCallback {
    final LoginActivity activity;

    SdkInitCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(InitResult result) {
        // Any code other than CODE_SUCCEEDED takes the failure path below.
        if (result.code == InitResult.CODE_SUCCEEDED) {
            activity.showLoginPage();
            return;
        }
        // The animation is cleared before hiding, because a view with a running animation can
        // still be drawn after being set to GONE.
        activity.rotateImage.clearAnimation();
        activity.rotateImage.setVisibility(View.GONE);
        // The message is the string resource named abc_sdk_init_network_server_error, whose id
        // comes from ResUtil.
        activity.displayText.setText(ResStringUtil.getString(activity,
                ResUtil.getStringId(activity, "abc_sdk_init_network_server_error")));
        activity.displayText.setVisibility(View.VISIBLE);
        activity.confirmButton.setVisibility(View.VISIBLE);
    }
}
