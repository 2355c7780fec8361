/*
 * Reuses AmountDialog's list for coupons. Each label joins getPayMessage and getRetryTimes with
 * two spaces. A tap hands the matching PayStatusResp to CouponSelectListener instead of writing
 * into an EditText.
 */
package com.abc.sdk.pay.common.views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.abc.sdk.pay.common.entity.PayStatusResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择框：列出可用的优惠券（名称与面值），选中的交给 CouponSelectListener
 */
public class CouponDialog extends AmountDialog {
	private final List<PayStatusResp> coupons;
	private final CouponSelectListener listener;

	public CouponDialog(Context context, List<PayStatusResp> coupons, CouponSelectListener listener) {
		// Passes null for the EditText because the overridden onItemClick never touches it. labels
		// keeps the same order as coupons, so a list position picks the matching coupon.
		super(context, labels(coupons), null);
		this.coupons = coupons;
		this.listener = listener;
	}

	private static List<String> labels(List<PayStatusResp> coupons) {
		List<String> labels = new ArrayList<String>();
		for (PayStatusResp coupon : coupons) {
			labels.add(coupon.getPayMessage() + "  " + coupon.getRetryTimes());
		}
		return labels;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listener.onSelect(coupons.get(position));
		dismiss();
	}
}
