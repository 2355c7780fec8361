package com.abc.sdk.pay.common.entity;

/**
 * 订单信息的另一个名字（即 PayInfo）
 */
public class CpPayment extends PayInfo {
	public CpPayment(String appId, String channelId, String orderId, String orderName, String productName,
			String notifyUrl, int amount, int quantity) {
		super(appId, channelId, orderId, orderName, productName, notifyUrl, amount, quantity);
	}
}
