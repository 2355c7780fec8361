/*
 * Abstract base for the SDK's screen activities; it adds no behaviour and only declares what a
 * screen must provide: short messages, a waiting dialog, a stack of BaseDialogView pages, and the
 * state of the title, logo, bottom and menu bars.
 */
package com.abc.sdk.common.entity;

import android.app.Activity;

import com.abc.sdk.common.view.BaseDialogView;
import com.abc.sdk.common.view.ViewHost;

/**
 * SDK 界面的基类：页面栈、标题栏、提示与等待框
 */
public abstract class BaseActivity extends Activity implements ViewHost {
	public abstract void showToastMsg(String message);

	public abstract void showWaitingDialog();

	public abstract void cancelWaitingDialog();

	public abstract void pushViewToStack(BaseDialogView view);

	public abstract void popViewFromStack();

	public abstract void popViewFromStackWithUpdatedContent();

	/**
	 * The boolean switches show or hide a bar, while the int visibility variants pass their value
	 * straight to the subclass.
	 */
	public abstract void showTitleBar(boolean show);

	public abstract void setTitleDesc(int visibility, String title);

	public abstract void showTitleSteps(int visibility, int step);

	public abstract void setTitleStep1Content(String content);

	public abstract void setTitleStep2Content(String content);

	public abstract void showLogoBar(int visibility);

	public abstract void showTitileCloseButton(boolean show);

	public abstract void showBottomBar(boolean show);

	public abstract void showMenuItems(int visibility, int select);

	public abstract void showMenuDeal(int visibility, int select);
}
