/*
 * Dismiss callback on LoginDialog's account popup. However the popup was closed, it sets the drop
 * button back to the drawable named abc_arrow_down, looked up through ResUtil.
 */
package com.abc.sdk.login.views;

import android.widget.PopupWindow;

import com.abc.sdk.utils.ResUtil;

/** LoginDialog's account list closed: the drop button goes back to its closed look. */
final class AccountPopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginDialog owner;

    AccountPopupDismissListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.accountDropButton.setBackgroundResource(ResUtil.getDrawableId(owner.loginActivity, "abc_arrow_down"));
    }
}
