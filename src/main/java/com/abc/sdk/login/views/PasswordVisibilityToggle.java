/*
 * Toggles the login dialog's password field between masked and plain text on each eye click, using
 * the eye's selected state as the flag and swapping its image to match.
 */
package com.abc.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.abc.sdk.utils.ResUtil;

class PasswordVisibilityToggle implements View.OnClickListener {
    final LoginDialog dialog;

    PasswordVisibilityToggle(LoginDialog loginDialog) {
        dialog = loginDialog;
    }

    @Override
    public void onClick(View v) {
        // Selected means the password is now visible, so this click masks it again.
        if (dialog.passwordEyeButton.isSelected()) {
            dialog.passwordEyeButton.setSelected(false);
            dialog.passwordEyeButton.setBackgroundResource(ResUtil.getDrawableId(dialog.getContext(),
                    "abc_passwod_hide")); // 设置隐藏图片
            dialog.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置为不可见
        } else {

            dialog.passwordEyeButton.setSelected(true);
            dialog.passwordEyeButton.setBackgroundResource(ResUtil.getDrawableId(dialog.getContext(),
                    "abc_passwod_show")); // 设置显示图片
            // Shows the text in the clear and marks the eye selected, so the next click goes to
            // the masking branch.
            dialog.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 设置为可见
        }
    }
}
