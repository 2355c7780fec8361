/*
 * Parcelable creator that rebuilds a WeixinCharge through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package com.abc.sdk.pay.weixin;

import android.os.Parcel;
import android.os.Parcelable;

class WeixinChargeCreator implements Parcelable.Creator<WeixinCharge> {
	@Override
	public WeixinCharge createFromParcel(Parcel in) {
		return new WeixinCharge(in);
	}

	@Override
	public WeixinCharge[] newArray(int size) {
		return new WeixinCharge[size];
	}
}
