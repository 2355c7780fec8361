/*
 * Shows a titleless waiting dialog inflated from a named layout resource with two buttons, and
 * tells a DialogChoiceListener which button was pressed.
 */
package com.abc.sdk.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.abc.sdk.utils.ResUtil;

public class WaitingDialog extends Dialog implements View.OnClickListener {
	private LayoutInflater inflater;
	private Button cancelButton;
	private Button connectButton;
	private DialogChoiceListener listener = null;

	public WaitingDialog(Context context, DialogChoiceListener listener) {

		super(context, ResUtil.getStyleId(context, "abc_waiting_dialog"));
		this.listener = listener;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key cannot dismiss the dialog, so the user must pick a button.
		this.setCancelable(false);
		inflater = LayoutInflater.from(getContext());
		initView();
	}

	private void initView() {
		// Any inflation or lookup failure is only logged. The dialog keeps whatever views were set
		// before the error.
		try {
			View view = inflater.inflate(ResUtil.getLayoutId(getContext(),
					"abc_alertdialog_view"), null);
			setContentView(view);
			this.cancelButton = (Button) view.findViewById(ResUtil.getId(
					getContext(), "btn_cancel"));
			this.cancelButton.setOnClickListener(this);
			this.connectButton = (Button) view.findViewById(ResUtil.getId(
					getContext(), "btn_connect"));
			this.connectButton.setOnClickListener(this);
		} catch (Exception e) {
			Logger.error("UI hava a problem");
		}
	}

	@Override
	public void onClick(View view) {
		// true for the cancel button, false for the connect button
		if (ResUtil.getId(getContext(), "btn_cancel") == view.getId()) {
			this.listener.onChoice(true);
		} else if (ResUtil.getId(getContext(), "btn_connect") == view.getId()) {
			this.listener.onChoice(false);
		}
	}
}
