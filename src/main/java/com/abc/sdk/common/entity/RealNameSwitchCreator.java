/*
 * Parcelable factory for RealNameSwitch: it hands unparcelling to RealNameSwitch's Parcel
 * constructor and allocates typed arrays.
 */
package com.abc.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RealNameSwitchCreator implements Parcelable.Creator<RealNameSwitch> {
	@Override
	public RealNameSwitch createFromParcel(Parcel source) {
		return new RealNameSwitch(source);
	}

	@Override
	public RealNameSwitch[] newArray(int size) {
		return new RealNameSwitch[size];
	}
}
