/*
 * Builds a padded TextView showing the activity's helpInfo rendered from HTML.
 */
package com.abc.sdk.pay.common.views;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.abc.sdk.pay.BasePayView;
import com.abc.sdk.pay.PayActivity;

/**
 * 还没有选支付方式时的右侧面板：显示服务器给的支付说明
 */
public class NoPayTypeView extends BasePayView {
	final PayActivity activity;

	public NoPayTypeView(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public View createView() {
		TextView text = new TextView(activity);
		text.setPadding(24, 24, 24, 24);
		// A null helpInfo gives an empty panel instead of being passed to Html.fromHtml.
		text.setText(activity.helpInfo == null ? "" : Html.fromHtml(activity.helpInfo));
		return text;
	}
}
