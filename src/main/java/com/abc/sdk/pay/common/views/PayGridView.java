/*
 * A GridView that lays out all of its rows at full height instead of scrolling inside its own
 * bounds.
 */
package com.abc.sdk.pay.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动、按内容撑开的表格（放在可滚动的面板里）
 */
public class PayGridView extends GridView {
	public PayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height spec with AT_MOST Integer.MAX_VALUE >> 2, a size large
		// enough for any content, so GridView measures every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
