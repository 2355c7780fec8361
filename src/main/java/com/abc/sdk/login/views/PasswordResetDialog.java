/*
 * Collects a new password and its confirmation for a given username and submits a reset through
 * PasswordResetTask. A click on the submit button calls resetPassword, which checks the username,
 * the current password, the new password, the match and then connectivity, stopping at the first
 * failure with a toast. On success it starts the task and the waiting dialog; the task reaches
 * host to finish the login. In dialog mode the window is sized as in the login form, and detaching
 * cancels any running task.
 */
package com.abc.sdk.login.views;

import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.abc.sdk.common.entity.DeviceUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.NetworkUtil;
import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.common.entity.DevFlags;
import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.login.LoginActivity;
import com.abc.sdk.login.account.AccountDbHelper;
import com.abc.sdk.login.account.InputValidator;
import com.abc.sdk.utils.ResUtil;

public class PasswordResetDialog extends BaseDialogView implements
		View.OnClickListener {
	private Button submitButton = null;
	private EditText passwordEdit = null;
	EditText confirmEdit = null;
	ImageView confirmEyeButton;

	LoginActivity activity = null;

	private boolean isDialogMode = false;

	private String username;

	/**
	 * Shared account store instance fetched in the constructor.
	 */
	AccountDbHelper accountStore;

	private int submitButtonId;
	private int passwordEditId;
	private int confirmEditId;
	/**
	 * Kept so onDetachedFromWindow can cancel a reset still in flight.
	 */
	private AsyncLoadTask resetTask;
	/** Finishes the login once the new password is saved. */
	final PasswordResetHost host;

	/**
	 * Stores the username, host and mode before initViews, since resetPassword and the window
	 * setup read them later.
	 */
	public PasswordResetDialog(LoginActivity activity, boolean isDialog,
			PasswordResetHost parent, String username) {
		super(activity, ResUtil.getLayoutId(activity,
				"abc_mlogin_password_view"));
		this.activity = activity;
		this.isDialogMode = isDialog;
		this.username = username;
		this.host = parent;
		accountStore = AccountDbHelper.getInstance(activity);

		initViews();
	}

	/**
	 * update_type goes unchanged to the task; onClick passes UPDATE_TYPE_COMMON.code.
	 */
	private void resetPassword(int update_type) {
		String name = username.trim();
		String password = username.trim();
		String newPwd = passwordEdit.getText().toString().trim();
		String reNewPwd = confirmEdit.getText().toString().trim();
		
		String usernameRet = InputValidator.validateUsername(name,
				getContext());
		if (!usernameRet.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(usernameRet);
			return;
		}
		String pwd_ret = InputValidator.validatePassword(password, getContext());
		if (!pwd_ret.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(pwd_ret);
			return;
		}
		String newPwd_ret = InputValidator.validatePassword(newPwd, getContext());
		if (!newPwd_ret.equals(InputValidator.RESULT_OK)) {
			activity.showToastMsg(newPwd_ret);
			return;
		}
		// Both fields are compared after trimming, so "abc123 " and "abc123" count as a match.
		if (!newPwd.equals(reNewPwd)) {
			activity.showToastMsg(ResStringUtil.getString(getContext(),
					ResUtil.getStringId(activity, "abc_password_match_error")));
			return;
		}

		if (!NetworkUtil.isConnected(getContext())) {
			String message = ResStringUtil.getString(getContext(),
					ResUtil.getStringId(activity, "abc_no_netwrok_connected"));
			activity.showToastMsg(message);
			return;
		}

		// The task gets the validated values, and the waiting dialog opens only after the task has
		// been started.
		resetTask = new PasswordResetTask(this, name,
				password, newPwd, update_type);
		resetTask.execute();
		activity.showWaitingDialog();

	}

	private void initViews() {
		submitButtonId = ResUtil.getId(getContext(), "abc_mlogin_common_lbt");
		submitButton = (Button) findViewById(submitButtonId);
		submitButton.setOnClickListener(this);

		passwordEditId = ResUtil.getId(getContext(), "abc_login_password_et");
		passwordEdit = (EditText) findViewById(passwordEditId);

		confirmEditId = ResUtil.getId(getContext(), "abc_mlogin_confirm_password_et");
		confirmEdit = (EditText) findViewById(confirmEditId);
		confirmEyeButton = (ImageView) findViewById(ResUtil.getId(
				activity, "abc_mlogin_confirm_password_eye_img"));
		confirmEyeButton.setSelected(false);
		confirmEyeButton.setBackgroundResource(ResUtil.getDrawableId(
				activity, "abc_eye_off"));
		// The eye icon here controls the confirmation field and starts unselected with the
		// closed-eye image.
		confirmEyeButton.setOnClickListener(new ConfirmPasswordVisibilityToggle(this));
	}

	@Override
	protected void onAttachedToWindow() {
		if (isDialogMode) {
			activity.setTheme(ResUtil.getStyleId(activity, "abc_DialogTheme"));
			Display d = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams p = activity.getWindow()
					.getAttributes();
			// The 220 dp height is chosen straight from the terms value being non-empty, without
			// trimming, capped at the display height.
			int defaultHeight = 200;
			String terms = DeviceUtil.getTermsUrl(getContext());
			if (terms != null && !"".equals(terms)) {
				defaultHeight = 220;
			}
			if (1 == activity.getResources().getConfiguration().orientation) {
				p.height = DensityUtil
						.dip2px(activity, defaultHeight);
			} else {
				p.height = DensityUtil
						.dip2px(activity, defaultHeight);
			}
			if (p.height > d.getHeight()) {
				p.height = d.getHeight();
			}
			p.width = DensityUtil.dip2px(activity, 320);
			p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			activity.getWindow().setAttributes(p);
		}

		// DevFlags rules match the login form, except that no head image view is hidden here.
		if (DevFlags.headImageFlag == 0) {
			if (DevFlags.titleBarFlag == 1) {
				activity.showTitleBar(true);
				activity.setTitleDesc(View.VISIBLE, ResStringUtil.getString(getContext(),
						ResUtil.getStringId(activity, "abc_login_title")));
			} else if (DevFlags.titleBarFlag == 0) {
				activity.showLogoBar(View.GONE);
				activity.showTitleBar(false);
			}

		}

		if (isDialogMode) {
			activity.showTitleBar(false);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == submitButtonId) {
			resetPassword(UpdateType.UPDATE_TYPE_COMMON.code);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling with interruption and clearing the field stops a late result from a window
		// that is gone.
		if (resetTask != null) {
			resetTask.cancel(true);
			resetTask = null;
		}
		super.onDetachedFromWindow();
	}
}
