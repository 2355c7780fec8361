/*
 * Carries the parameters of one Weixin payment across components as a Parcelable. It is built from
 * a ChargeResponse plus the channel's pay type, or rebuilt from a Parcel, and it exposes read-only
 * getters. writeToParcel and the Parcel constructor must handle the fields in the same order and
 * with the same types, or values would land in the wrong fields.
 */
package com.abc.sdk.pay.weixin;

import android.os.Parcel;
import android.os.Parcelable;

public class WeixinCharge implements Parcelable {

	private static final String partnerIdKey = "PARTNERID";
	private static final String prepayIdKey = "PREPAYID";
	private static final String nonceStrKey = "NONCESTR";
	private static final String timestampKey = "TIMESTAMP";
	private static final String packageValueKey = "PACKAGEVALUE";
	private static final String signKey = "SIGN";
	private static final String tokenIdKey = "TOKENID";
	private static final String paymentIdKey = "PAYMENTID";

	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timestamp;
	private String packageValue;
	private String sign;
	private String tokenId;
	private String paymentId;
	private String appId;
	/**
	 * Channel type given at construction; 222 and 223 select a query URL here and a waiting dialog
	 * in the panel.
	 */
	private int    payType;
	private String webPayUrl;
	private String otherPayUrl;
	/**
	 * Single query URL chosen from the response's two alternatives; PayResultQueryTask polls it.
	 */
	private String payUrl;
	private String returnUrl;

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public int describeContents() {
		return 0;
	}

	public String getSign() {
		return sign;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPaymentId() {
		return paymentId;
	}

	public String getAppId() {
		return appId;
	}

	public int getPayType() { return payType; }

	public String getWebPayUrl() { return webPayUrl; }

	public String getOtherPayUrl() { return otherPayUrl; }

	public String getPayUrl() { return payUrl; }

	public String getReturnUrl(){ return returnUrl; }

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; payType is the only int and
	 * comes tenth in the sequence.
	 */
	public WeixinCharge(Parcel in) {
		partnerId = in.readString();
		prepayId = in.readString();
		nonceStr = in.readString();
		timestamp = in.readString();
		packageValue = in.readString();
		sign = in.readString();
		tokenId = in.readString();
		paymentId = in.readString();
		appId = in.readString();
		payType = in.readInt();
		webPayUrl = in.readString();
		otherPayUrl = in.readString();
		payUrl = in.readString();
		returnUrl = in.readString();
	}

	public WeixinCharge() {
		super();
	}

	/**
	 * Every string is copied as the response holds it, so missing response keys become empty
	 * strings here.
	 */
	public WeixinCharge(ChargeResponse resp,int payType){
		partnerId = resp.partnerId;
		prepayId = resp.prepayId;
		nonceStr = resp.nonceStr;
		timestamp = resp.timestamp;
		packageValue = resp.packageValue;
		sign = resp.sign;
		tokenId = resp.tokenId;
		paymentId = resp.paymentId;
		appId = resp.appId;
		this.payType = payType;
		webPayUrl = resp.webPayUrl;
		otherPayUrl = resp.otherPayUrl;
		returnUrl = resp.returnUrl;
		// Only 222 selects payUrl222; 223 and every other type take payUrl223.
		payUrl = 222 == payType ? resp.payUrl222 : resp.payUrl223;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(partnerId);
		dest.writeString(prepayId);
		dest.writeString(nonceStr);
		dest.writeString(timestamp);
		dest.writeString(packageValue);
		dest.writeString(sign);
		dest.writeString(tokenId);
		dest.writeString(paymentId);
		dest.writeString(appId);
		// Written as an int between strings; the reading constructor depends on this position.
		dest.writeInt(payType);
		dest.writeString(webPayUrl);
		dest.writeString(otherPayUrl);
		dest.writeString(payUrl);
		dest.writeString(returnUrl);
	}

	/**
	 * Android looks up this static field by the name CREATOR when it unpacks the object from a
	 * Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new WeixinChargeCreator();
}
