/*
 * Result handed to the game's listener; PayActivity's own paths fill only statusCode and desc,
 * leaving money at 0.
 */
package com.abc.sdk.pay.common.entity;

/**
 * 交给游戏的支付结果：statusCode 0 为成功，money 为金额，desc 为说明
 */
public class PayCallbackInfo {
	public int statusCode;
	public double money;
	public String desc;
}
