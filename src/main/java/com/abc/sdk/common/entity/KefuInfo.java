/*
 * Plain holder filled by ChannelUtil.getKefuInfo; both fields start as "".
 */
package com.abc.sdk.common.entity;

/**
 * 客服信息：热线电话、微信客服地址
 */
public class KefuInfo {
	public String phone = "";
	public String wxUrl = "";
}
