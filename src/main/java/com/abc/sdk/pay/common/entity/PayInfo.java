/*
 * Immutable order data from the game. It is Serializable so PayActivity can carry it in an Intent,
 * and toRequest turns it into a PayRequest for one payment method.
 */
package com.abc.sdk.pay.common.entity;

import java.io.Serializable;

/**
 * 游戏传入的订单信息（PayActivity.start 的参数）
 */
public class PayInfo implements Serializable {
	private final String appId;
	private final String channelId;
	private final String orderId;
	private final String orderName;
	private final String productName;
	/**
	 * Filled from the game's attach value by PayActivity.start.
	 */
	private final String notifyUrl;
	private final int amount;
	private final int quantity;

	public PayInfo(String appId, String channelId, String orderId, String orderName, String productName,
			String notifyUrl, int amount, int quantity) {
		this.appId = appId;
		this.channelId = channelId;
		this.orderId = orderId;
		this.orderName = orderName;
		this.productName = productName;
		this.notifyUrl = notifyUrl;
		this.amount = amount;
		this.quantity = quantity;
	}

	/** 按本订单填好的支付请求 */
	public PayRequest toRequest(int payStyle, double money) {
		PayRequest request = new PayRequest();
		request.setChannelId(channelId);
		request.setPayStyle(payStyle);
		request.setAppId(appId);
		request.setOrderName(orderName);
		request.setOrderId(orderId);
		request.setNotifyUrl(notifyUrl);
		request.setAmount(money);
		request.setQuantity(quantity);
		return request;
	}

	public String getAppId() {
		return appId;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getProductName() {
		return productName;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public int getAmount() {
		return amount;
	}

	/** 购买数量；与金额同时不为 0 时金额固定，不可修改 */
	public int getQuantity() {
		return quantity;
	}
}
