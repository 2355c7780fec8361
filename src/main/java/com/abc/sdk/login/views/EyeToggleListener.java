/*
 * Flips the password-visibility eye icon on a ModifyPasswordView and applies the matching input
 * type to all three of its password fields at once, so the old, new and confirm fields always show
 * or hide together; the icon's selected flag is the only state it reads to decide which way to
 * switch.
 */
package com.abc.sdk.login.views;

import android.text.InputType;
import android.view.View;

import com.abc.sdk.utils.ResUtil;

class EyeToggleListener implements View.OnClickListener {

    final ModifyPasswordView host;

    EyeToggleListener(ModifyPasswordView view) {
        super();
        this.host = view;
    }


    @Override
    public void onClick(View v) {

        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        // Selected means the text is currently shown, so this click hides it again and swaps in
        // the closed-eye drawable.
        if (this.host.eyeIcon.isSelected()) {
            this.host.eyeIcon.setSelected(false);
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            this.host.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(this.host.activity,
                    "abc_eye_off"));
        } else {
            this.host.eyeIcon.setSelected(true);
            inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            this.host.eyeIcon.setBackgroundResource(
                    ResUtil.getDrawableId(this.host.activity, "abc_eye_on"));
        }
        this.host.oldPasswordEdit.setInputType(inputType);
        this.host.newPasswordEdit.setInputType(inputType);
        this.host.confirmPasswordEdit.setInputType(inputType);
    }

}
