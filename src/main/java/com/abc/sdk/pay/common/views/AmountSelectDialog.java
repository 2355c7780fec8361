package com.abc.sdk.pay.common.views;

import android.content.Context;
import android.widget.EditText;

import java.util.List;

/**
 * 金额选择框（即 AmountDialog）
 */
public class AmountSelectDialog extends AmountDialog {
	public AmountSelectDialog(Context context, List<String> items, EditText moneyEdit) {
		super(context, items, moneyEdit);
	}
}
