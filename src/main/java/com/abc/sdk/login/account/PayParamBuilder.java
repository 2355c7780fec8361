/*
 * Pay requests reuse LoginParamBuilder.build, so every body carries the same device blocks
 * followed by the given entities in argument order. Each getInstance call makes a new wrapper, but
 * the builder inside is LoginParamBuilder's shared instance for that context, which the call may
 * also replace.
 */
package com.abc.sdk.login.account;

import android.content.Context;

import com.abc.sdk.pay.common.entity.ChargeRequest;
import com.abc.sdk.pay.common.entity.ChargeResult;
import com.abc.sdk.pay.common.entity.ChargeStyle;
import com.abc.sdk.pay.common.entity.OrderParams;
import com.abc.sdk.pay.common.entity.PayRequest;
import com.abc.sdk.pay.sms.entity.OrderRequest;
import com.abc.sdk.pay.sms.entity.SmsChargeRequest;
import com.abc.sdk.pay.sms.entity.SmsOrderResponse;

import org.json.JSONObject;

/**
 * 组装支付请求体，格式同 LoginParamBuilder
 */
public class PayParamBuilder {
	private final LoginParamBuilder builder;

	private PayParamBuilder(Context context) {
		builder = LoginParamBuilder.getInstance(context);
	}

	public static PayParamBuilder getInstance(Context context) {
		return new PayParamBuilder(context);
	}

	public JSONObject buildYysCharge(PayRequest request, OrderParams params) {
		return builder.build(request, params);
	}

	public JSONObject buildPayList(ChargeStyle style) {
		return builder.build(style);
	}

	public JSONObject buildNonCardOrder(PayRequest request) {
		return builder.build(request);
	}

	public JSONObject buildAccountOrder(PayRequest request, ChargeRequest charge) {
		return builder.build(request, charge);
	}

	public JSONObject buildReturnResult(PayRequest request, ChargeResult result, SmsOrderResponse order,
			OrderParams params) {
		// Four blocks go in; build skips any null among them, so a missing order or params just
		// leaves that block out.
		return builder.build(request, result, order, params);
	}

	public JSONObject buildSmsChannel(PayRequest request, SmsChargeRequest channel) {
		return builder.build(request, channel);
	}

	public JSONObject buildOrderNo(PayRequest request, SmsOrderResponse order) {
		return builder.build(request, order);
	}

	public JSONObject buildThirdCommand(PayRequest request, SmsOrderResponse order, OrderRequest copy) {
		// The copy argument is added as its own block after the order, keyed by its own short
		// name.
		return builder.build(request, order, copy);
	}

	public JSONObject buildWeixinCharge(PayRequest request) {
		return builder.build(request);
	}
}
