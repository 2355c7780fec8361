/*
 * Wraps a LoginResult so it can travel in an Intent or Bundle. writeToParcel writes its nine
 * fields in a fixed order, and CREATOR reads them back in the same order into a new LoginResult.
 */
package com.abc.sdk.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.abc.sdk.LoginResult;

/**
 * 在 Intent 中传递 LoginResult
 */
public class LoginResultParcelable implements Parcelable {
	public final LoginResult result;

	public LoginResultParcelable(LoginResult result) {
		this.result = result;
	}

	public static final Parcelable.Creator<LoginResultParcelable> CREATOR = new Parcelable.Creator<LoginResultParcelable>() {
		@Override
		public LoginResultParcelable createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads follow the constructor order
			// userId, productId, productInfo, sign, timestamp, userString, channelId, which
			// matches writeToParcel; reordering either side swaps fields without any error.
			LoginResult loginResult = new LoginResult(in.readString(), in.readString(), in.readString(), in.readString(),
					in.readLong(), in.readString(), in.readString());
			// userName and antiAddiction are not constructor parameters, so they are written last
			// and read back last, then assigned directly.
			loginResult.userName = in.readString();
			loginResult.antiAddiction = in.readInt();
			return new LoginResultParcelable(loginResult);
		}

		@Override
		public LoginResultParcelable[] newArray(int size) {
			return new LoginResultParcelable[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result.userId);
		dest.writeString(result.productId);
		dest.writeString(result.productInfo);
		dest.writeString(result.sign);
		dest.writeLong(result.timestamp);
		dest.writeString(result.userString);
		dest.writeString(result.channelId);
		dest.writeString(result.userName);
		dest.writeInt(result.antiAddiction);
	}
}
