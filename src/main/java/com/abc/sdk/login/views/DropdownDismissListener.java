/*
 * Dismiss callback on LoginFormView's account dropdown. Whatever closed the popup, it sets
 * dropArrow back to the drawable named abc_arrow_down.
 */
package com.abc.sdk.login.views;

import android.widget.PopupWindow;

import com.abc.sdk.utils.ResUtil;

/** The account dropdown closed: its arrow points down again. */
final class DropdownDismissListener implements PopupWindow.OnDismissListener {
    final LoginFormView owner;

    DropdownDismissListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.dropArrow.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "abc_arrow_down"));
    }
}
