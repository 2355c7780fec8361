package com.abc.sdk.pay.weixin;

/**
 * 微信充值应答（即 ChargeResponse）
 */
public class WeixinPayInfo extends ChargeResponse {
}
