/*
 * Forwards a tap in the pay-type list to PayListView.selectPayType, with the adapter's item at
 * that position and the position itself. The adapter's items must be PaymentItem or the cast
 * fails.
 */
package com.abc.sdk.pay.common.views;

import android.view.View;
import android.widget.AdapterView;

import com.abc.sdk.pay.common.entity.PaymentItem;

class PayItemClickListener implements AdapterView.OnItemClickListener {
	final PayListView payListView;

	PayItemClickListener(PayListView payListView) {
		this.payListView = payListView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		payListView.selectPayType((PaymentItem) payListView.adapter.getItem(position), position);
	}
}
