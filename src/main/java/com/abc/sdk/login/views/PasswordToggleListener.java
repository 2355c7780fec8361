/*
 * Switches the password field between masked and plain text when the eye icon is tapped, using the
 * icon's selected state as the only record of which mode is active.
 */
package com.abc.sdk.login.views;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.abc.sdk.utils.ResUtil;

class PasswordToggleListener implements View.OnClickListener {
	final LoginFormView owner;

	PasswordToggleListener(LoginFormView form) {
		this.owner = form;
	}

	@Override
	public void onClick(View v) {
		EditText passwordEdit;
		int inputType;
		// Selected means the text is currently visible, so this branch restores masked input and
		// the off icon.
		if (owner.eyeToggleView.isSelected()) {
			owner.eyeToggleView.setSelected(false);
			owner.eyeToggleView.setBackgroundResource(ResUtil.getDrawableId(owner.activity, "abc_eye_off"));
			//设置EditText文本为隐藏的
			passwordEdit = owner.passwordEdit;
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		} else {
			owner.eyeToggleView.setSelected(true);
			owner.eyeToggleView.setBackgroundResource(ResUtil.getDrawableId(owner.activity,"abc_eye_on"));
			//设置EditText文本为可见的
			passwordEdit = owner.passwordEdit;
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		}
		// Only the input type changes; the text already typed stays in the field.
		passwordEdit.setInputType(inputType);
	}
}
