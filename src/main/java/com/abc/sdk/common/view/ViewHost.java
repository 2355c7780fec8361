/*
 * Title bar and page-stack operations that a page can ask of its host.
 */
package com.abc.sdk.common.view;

/**
 * 承载页面的界面：标题栏与页面栈
 */
public interface ViewHost {
	void showTitleBar(boolean show);

	void setTitleDesc(int visibility, String title);

	void popViewFromStackWithUpdatedContent();
}
