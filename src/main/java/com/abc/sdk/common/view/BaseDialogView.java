/*
 * Base page that inflates its layout into itself and offers overridable hooks. Back handling runs
 * handleBack into onBackPressed, cancel runs into cancelTasks, and platform visibility changes are
 * reduced to a boolean.
 */
package com.abc.sdk.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * SDK 页面的基类：载入布局 layoutId 作为 contentView；返回键、任务取消与显示变化的钩子
 */
public class BaseDialogView extends FrameLayout implements View.OnClickListener {
	protected View contentView;

	public BaseDialogView(Context context, int layoutId) {
		super(context);
		// Inflating with this as parent but not attached gives the layout's root FrameLayout
		// layout params before addView adds it.
		contentView = LayoutInflater.from(context).inflate(layoutId, this, false);
		addView(contentView);
	}

	@Override
	public void onClick(View v) {
	}

	/** 界面按返回键时调用；返回 true 表示页面已处理 */
	public boolean handleBack() {
		return onBackPressed();
	}

	public boolean onBackPressed() {
		return false;
	}

	/** 页面离开时取消其后台任务 */
	public void cancel(boolean interrupt) {
		cancelTasks(interrupt);
	}

	public void cancelTasks(boolean interrupt) {
	}

	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// VISIBLE gives true; INVISIBLE and GONE both give false. The platform also calls this
		// when an ancestor's visibility changes, not only this view's.
		onVisibilityChanged(visibility == View.VISIBLE);
	}
}
