/*
 * Click handler on PasswordResetDialog's confirm eye button. Each click flips three things
 * together: the button's selected state, its eye drawable and the confirm field's input type.
 */
package com.abc.sdk.login.views;

import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;

import com.abc.sdk.utils.ResUtil;

/**
 * Toggles confirmEdit between masked and readable text. The button's selected state means the
 * text is readable.
 */
class ConfirmPasswordVisibilityToggle implements OnClickListener {
	final PasswordResetDialog host;

	ConfirmPasswordVisibilityToggle(PasswordResetDialog host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		if (this.host.confirmEyeButton.isSelected()) {
			this.host.confirmEyeButton.setSelected(false);
			this.host.confirmEyeButton.setBackgroundResource(ResUtil
					.getDrawableId(this.host.activity, "abc_eye_off"));
			// The text class with the password variation masks the characters again.
			this.host.confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			this.host.confirmEyeButton.setSelected(true);
			this.host.confirmEyeButton.setBackgroundResource(ResUtil
					.getDrawableId(this.host.activity, "abc_eye_on"));
			// The visible-password variation shows the characters as they were typed.
			this.host.confirmEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
	}
}
