/*
 * Plain holder for one row's layout, icon and label views. The constructor does not keep its
 * PayListView argument.
 */
package com.abc.sdk.pay.common.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemHolder {
	LinearLayout layout;
	ImageView icon;
	TextView label;

	ItemHolder(PayListView payListView) {
	}
}
