/*
 * Inflates the abc_yys_pay layout and fills its PayGridView with one label per OrderParams. The
 * entries come from telecomPays of every charge-list item whose payment id equals payType. options
 * keeps those entries in the same order as the labels, so a tapped grid position maps straight to
 * the OrderParams passed to createYysOrder.
 */
package com.abc.sdk.pay.common.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.abc.sdk.pay.BasePayView;
import com.abc.sdk.pay.PayActivity;
import com.abc.sdk.pay.common.entity.OrderParams;
import com.abc.sdk.pay.common.entity.PaymentItem;
import com.abc.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营商支付（25、26、28）：列出服务器给的计费点，选中的向服务器下单
 */
public class OtherPayView extends BasePayView implements AdapterView.OnItemClickListener {
	final PayActivity activity;
	final int payType;
	final List<OrderParams> options = new ArrayList<OrderParams>();

	public OtherPayView(PayActivity activity, int payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public View createView() {
		View view = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "abc_yys_pay"), null);
		List<String> labels = new ArrayList<String>();
		for (PaymentItem item : activity.chargeLists) {
			if (item.getPaymentId() == payType) {
				// telecomPays holds plain objects, and each one is cast to OrderParams, so any
				// other type there throws ClassCastException.
				for (Object o : item.telecomPays) {
					options.add((OrderParams) o);
					// A label is propsName, a space, then money; for example, propsName "Gold"
					// with money 10 gives "Gold 10".
					labels.add(((OrderParams) o).propsName + " " + ((OrderParams) o).money);
				}
			}
		}
		PayGridView grid = (PayGridView) view.findViewById(ResUtil.getId(activity, "abc_yys_options_gv"));
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
		grid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.createYysOrder(payType, options.get(position));
	}
}
