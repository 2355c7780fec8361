/*
 * Page that keeps contentView as rootView and routes back presses to onBackKey, so the chain runs
 * handleBack, then onBackPressed, then onBackKey.
 */
package com.abc.sdk.common.view;

import android.content.Context;
import android.view.View;

/**
 * 带 rootView 与 onBackKey 的页面
 */
public class BaseView extends BaseDialogView {
	protected View rootView;

	public BaseView(Context context, int layoutId) {
		super(context, layoutId);
		rootView = contentView;
	}

	public boolean onBackKey() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return onBackKey();
	}
}
