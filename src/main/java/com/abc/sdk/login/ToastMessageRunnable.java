package com.abc.sdk.login;

import com.abc.sdk.common.entity.BaseActivity;

/** showToastMsg of the SDK screens (LoginActivity, ManagementCenterActivity). */
final class ToastMessageRunnable extends UiToastRunnable {
    ToastMessageRunnable(BaseActivity activity, String message) {
        super(activity, message);
    }
}
