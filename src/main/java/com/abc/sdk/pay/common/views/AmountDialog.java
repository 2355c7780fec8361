/*
 * A dialog that lists preset amount strings in a ListView. Tapping one copies that exact string
 * into the caller's money EditText and closes the dialog, so any text watchers on that EditText
 * run as if the user had typed it.
 */
package com.abc.sdk.pay.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

/**
 * 金额选择框：列出可选金额，选中的写进金额输入框
 */
public class AmountDialog extends AlertDialog implements AdapterView.OnItemClickListener {
	private final List<String> items;
	private final EditText moneyEdit;

	public AmountDialog(Context context, List<String> items, EditText moneyEdit) {
		super(context);
		this.items = items;
		this.moneyEdit = moneyEdit;
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(this);
		setView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter and this method share the same items list, so position indexes the label
		// that was tapped. moneyEdit is used without a null check, which is why CouponDialog
		// overrides this method.
		moneyEdit.setText(items.get(position));
		dismiss();
	}
}
