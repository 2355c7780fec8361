/*
 * Supplies one button per SmsSendState to the controller's price grid. Each button shows that
 * state's price as a whole number followed by a localized unit string. A tap hands the position
 * and price to a PriceClickListener, which starts payment through the shared controller.
 */
package com.abc.sdk.pay.charge;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.common.util.Logger;
import com.abc.sdk.pay.sms.entity.SmsSendState;
import com.abc.sdk.utils.ResUtil;

class PriceAdapter extends BaseAdapter {

	final SmsPayController controller;
	Context context;

	/**
	 * Backing array: its length is the item count and positions index straight into it, so it must
	 * be non-null.
	 */
	SmsSendState[] prices;

	public PriceAdapter(SmsPayController controller,Context context, SmsSendState[] prices) {
		super();
		this.controller = controller;
		this.context = context;
		this.prices = prices;
	}

	@Override
	public int getCount() {
		return prices.length;
	}

	@Override
	public Object getItem(int position) {
		return prices[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they stay meaningful only while the array is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		for (int i = 0; i < prices.length; i++) {
			Logger.log(prices[i].toString());
		}

		final double money = prices[position].getPrice();

		Button btn = null;
		// Every view this adapter creates is a Button, so a recycled view can be cast and reused,
		// keeping the layout params it was given when created.
		if (convertView != null) {
			btn = (Button) convertView;
		} else {
			btn = new Button(context);
			AbsListView.LayoutParams param = null;
			// Row height is 35dp in portrait and 30dp in any other orientation, converted to
			// pixels.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 35));
			} else {
				param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DensityUtil.dip2px(context, 30));
			}
			btn.setLayoutParams(param);
		}
		btn.setBackgroundDrawable(context.getResources().getDrawable(ResUtil.getDrawableId(context, "abc_login_bt_s")));
		btn.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(
				context, 5), DensityUtil.dip2px(context, 5), DensityUtil
				.dip2px(context, 5));
		// The int cast truncates, so a price of 9.99 is shown as 9.
		btn.setText(((int) money) + context.getString(ResUtil.getStringId(context,
				"abc_pay_unit_price")));
		btn.setTextColor(Color.WHITE);
		btn.setGravity(Gravity.CENTER);

		// A new listener is attached on every call so that a recycled button is rebound to the
		// current position and price.
		btn.setOnClickListener(new PriceClickListener(this, position, money));
		return btn;
	}
	
}
