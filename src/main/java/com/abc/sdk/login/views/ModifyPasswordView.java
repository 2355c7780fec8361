/*
 * Password-change form with a username field and three password fields, each highlighting its icon
 * on focus, plus an eye toggle that EyeToggleListener drives through package-visible fields.
 * Submitting runs the inputs through InputValidator and a network check, then starts a
 * ModifyPasswordTask and shows the waiting dialog; cancel() stops that task and dismisses the
 * dialog. Submit clicks within two seconds of the last accepted one are ignored, and the cancel
 * button pops this view off the activity's stack.
 */
package com.abc.sdk.login.views;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.abc.sdk.common.entity.BaseActivity;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.utils.ResUtil;

public class ModifyPasswordView extends BaseDialogView {

	private Button submitButton = null, cancelButton = null;
	private EditText usernameEdit = null;
	/**
	 * Package-visible so EyeToggleListener can change the input type of all three fields together.
	 */
	EditText oldPasswordEdit = null, newPasswordEdit = null,
			confirmPasswordEdit = null;
	ImageView eyeIcon = null;

	private ImageView userIcon = null, confirmPassIcon = null,oldPassIcon=null, newPassIcon = null;

	/**
	 * Initial text for the username field; when editing is off, this prefilled name is what gets
	 * submitted.
	 */
	private String originalUsername = "";

	BaseActivity activity = null;
	boolean usernameEditable = false;
	AccountDbHelper accountManager = null;

	private long lastSubmitTime = 0;
	AsyncLoadTask verifyTask;

	public ModifyPasswordView(BaseActivity activity, String username,
			boolean enableEdit) {
		super(activity, ResUtil.getLayoutId(activity, "abc_modify_password_view"));
		this.activity = activity;
		this.originalUsername = username;
		this.usernameEditable = enableEdit;
		this.accountManager = AccountDbHelper.getInstance(getContext());
		initViews();
	}

	/*
	 * 修改密码
	 */
	private void submitModify(String checkCode, int code) {
		// All four values are trimmed, so surrounding spaces never reach validation or the task;
		// the checks run in order and stop at the first failure with its own toast.
		String username = this.usernameEdit.getText().toString().trim();
		String oldPassword = this.oldPasswordEdit.getText().toString().trim();
		String newPassword = this.newPasswordEdit.getText().toString().trim();
		String confirmPassword = this.confirmPasswordEdit.getText().toString()
				.trim();
		String msg = InputValidator.validateUsername(username, getContext());
		if (!msg.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(msg);
			return;
		}
		msg = InputValidator.validatePassword(oldPassword, getContext());
		if (!msg.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(msg);
			return;
		}
		msg = InputValidator.validatePassword(newPassword, getContext());
		if (!msg.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(msg);
			return;
		}
		// The confirmation is compared only after the new password has passed validation, so an
		// invalid new password reports that error first even if the two differ.
		if (!newPassword.equals(confirmPassword)) {
			activity.showToastMsg(
					ResStringUtil.getString(getContext(),
							ResUtil.getStringId(activity,
									"abc_password_match_error")));
			return;
		}
		if (!NetworkUtil.isConnected(getContext())) {
			activity.showToastMsg(ResStringUtil
					.getString(getContext(),
							ResUtil.getStringId(activity,
									"abc_no_netwrok_connected")));
			return;
		}
		// checkCode and code pass straight through to the task; the only caller here passes null
		// and the common update type.
		this.verifyTask = new ModifyPasswordTask(this,username, oldPassword,
						newPassword, checkCode, code);
		this.verifyTask.execute();
		this.activity.showWaitingDialog();
	}

	private void initViews() {
        this.confirmPassIcon = ((ImageView) findViewById(ResUtil.getId(
                this.activity, "abc_modify_pass3_img")));
		
		this.userIcon = ((ImageView) findViewById(ResUtil.getId(
                this.activity, "abc_modify_user_img")));
		this.usernameEdit = ((EditText) findViewById(ResUtil.getId(
                this.activity, "abc_modify_username")));
		// Prefilled from the constructor; when editing is disabled, the field is greyed out and
		// its icon forced to selected, since a disabled field cannot take focus to highlight it.
		this.usernameEdit.setText(this.originalUsername);
		this.usernameEdit.setOnFocusChangeListener(new FocusHighlightListener(this.userIcon));
		this.usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		if (!this.usernameEditable) {
			this.usernameEdit.setEnabled(false);
			this.userIcon.setSelected(true);
		}
		
		this.oldPassIcon = ((ImageView) findViewById(ResUtil.getId(
                this.activity, "abc_modify_pass1_img")));
		this.oldPasswordEdit = ((EditText) findViewById(ResUtil.getId(
				this.activity, "abc_modify_old_password_et")));
		this.oldPasswordEdit.setOnFocusChangeListener(new FocusHighlightListener(this.oldPassIcon));
		this.oldPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		this.newPassIcon = ((ImageView) findViewById(ResUtil.getId(
                this.activity, "abc_modify_pass2_img")));
		this.newPasswordEdit = ((EditText) findViewById(ResUtil.getId(
				this.activity, "abc_modify_new_password_et")));
		this.newPasswordEdit.setOnFocusChangeListener(new FocusHighlightListener(this.newPassIcon));
		this.newPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		this.confirmPasswordEdit = ((EditText) findViewById(ResUtil.getId(this.activity, "abc_modify_confirm_password_et")));
		this.confirmPasswordEdit.setOnFocusChangeListener(new FocusHighlightListener(this.confirmPassIcon));
		this.confirmPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		this.eyeIcon = ((ImageView) findViewById(ResUtil.getId(
                this.activity, "abc_modify_eye_img")));
		// The eye icon starts unselected with the off drawable, and EyeToggleListener toggles it
		// from there.
		eyeIcon.setSelected(false);
		eyeIcon.setBackgroundResource(ResUtil.getDrawableId(activity, "abc_eye_off"));
		eyeIcon.setOnClickListener(new EyeToggleListener(this));
		
		
		this.submitButton = ((Button) findViewById(ResUtil.getId(
                this.activity, "abc_modify_submit_bt")));
		this.submitButton.setOnClickListener(this);
	
		this.cancelButton = ((Button) findViewById(ResUtil.getId(
                this.activity, "abc_modify_cancel_bt")));
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	public void cancel(boolean mayInterrupt) {
		// verifyTask is null until the first submit, so cancelling before then only dismisses the
		// waiting dialog.
		if (this.verifyTask != null) {
			this.verifyTask.cancel(mayInterrupt);
		}
		this.activity.cancelWaitingDialog();
	}

	@Override
	protected void onAttachedToWindow() {
		activity.showTitleBar(true);
		activity.setTitleDesc(
				View.VISIBLE,
				ResStringUtil.getString(getContext(), ResUtil.getStringId(activity, 
								"abc_modify_password_title")));
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		long clickTime = System.currentTimeMillis();
		if ( id == ResUtil.getId(this.activity, "abc_modify_submit_bt")) {
			// A submit counts only if more than 2000 ms have passed since the last accepted one:
			// with lastSubmitTime at 0 the first click passes, a click 1500 ms later is dropped,
			// and one at 2500 ms goes through. The time is updated before validation, so a
			// rejected form still starts the two-second wait.
			if (clickTime - lastSubmitTime > 2000) {
				lastSubmitTime = clickTime;
				submitModify(null, UpdateType.UPDATE_TYPE_COMMON.code);
			}
		} else if (id == ResUtil.getId(this.activity, "abc_modify_cancel_bt")) {
			// Cancel leaves without submitting and returns to the previous view on the stack.
			activity.popViewFromStackWithUpdatedContent();
		} 
	}

	@Override
	protected void onDetachedFromWindow() {
		activity.showTitleBar(false);
		// Hides the title bar and clears its text, undoing the title set on attach.
		activity.setTitleDesc(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
