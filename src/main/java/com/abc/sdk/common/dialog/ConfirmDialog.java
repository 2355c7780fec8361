/*
 * Modal two-button dialog: both buttons close it and report to a ResultCallback. The constructor
 * loads the style, layout and warning text by resource name through ResUtil, then wires both
 * buttons to onClick.
 */
package com.abc.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

/**
 * 提示确认框（abc_warning_dialog_view）：确定报告 SUCCESS，取消报告 CANCEL
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private final ResultCallback callback;
	private final String content;

	public ConfirmDialog(Activity activity, ResultCallback callback) {
		super(activity, ResUtil.getStyleId(activity, "abc_warn_dialog"));
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back key cannot close it without a result; every close goes
		// through onClick.
		setCancelable(false);
		setContentView(ResUtil.getLayoutId(activity, "abc_warning_dialog_view"));
		content = ResStringUtil.getString(activity, ResUtil.getStringId(activity, "abc_warn_content"));
		findViewById(ResUtil.getId(activity, "abc_warn_dialog_view_ok")).setOnClickListener(this);
		findViewById(ResUtil.getId(activity, "abc_warn_dialog_view_cancel")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Any view other than the OK button, which means the cancel button, counts as CANCEL.
		boolean ok = v.getId() == ResUtil.getId(getContext(), "abc_warn_dialog_view_ok");
		// content is the warning text read at construction, passed back unchanged with either
		// code.
		callback.onDialogResult(ok ? ResultCode.SUCCESS : ResultCode.CANCEL, content);
	}
}
