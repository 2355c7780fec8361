/*
 * Keeps the register view's submit button in step with the agreement checkbox: checked makes it
 * clickable with the normal background, unchecked makes it unclickable with the disabled
 * background.
 */
package com.abc.sdk.login.views;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.abc.sdk.utils.ResUtil;

/**
 * 监听用户是否同意用户守则协议
 */
class AgreementCheckListener implements OnCheckedChangeListener {
    /**
     * Owning register view; its submitButton and activity must already be set before the first
     * toggle, which setupViews ensures by assigning the button before attaching this listener.
     */
    final RegisterView regView;

    AgreementCheckListener(RegisterView regView) {
        this.regView = regView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            regView.submitButton.setClickable(true);
            regView.submitButton.setBackgroundDrawable(regView.getResources().getDrawable(ResUtil.getDrawableId(regView.activity, "abc_login_bt_l")));
            // Padding is zeroed after each background swap because setting a background drawable
            // can apply that drawable's own padding to the button.
            regView.submitButton.setPadding(0, 0, 0, 0);
        } else {
            regView.submitButton.setClickable(false);
            regView.submitButton.setBackgroundDrawable(regView.getResources().getDrawable(ResUtil.getDrawableId(regView.activity, "abc_btn_res_no")));
            regView.submitButton.setPadding(0, 0, 0, 0);
        }
    }
}
