/*
 * Base of the panels that PayActivity swaps into its right side. Every hook except createView does
 * nothing by default, so a panel overrides only the hooks it needs.
 */
package com.abc.sdk.pay;

import android.content.Intent;
import android.view.View;

/**
 * 支付界面右侧（或左侧列表）的面板。PayActivity.replaceRight 先调 createView，再调接线钩子
 * init / showView / setupView（各面板用其中一个名字），换下时调 release 与 clearState。
 */
public abstract class BasePayView {

	public abstract View createView();

	public void bindAdapter() {
	}

	public void init() {
	}

	public void showView() {
	}

	public void setupView() {
	}

	public void release() {
	}

	public void clearState() {
	}

	/** 面板启动的另一个应用的应答（PayActivity.onActivityResult 转来） */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
