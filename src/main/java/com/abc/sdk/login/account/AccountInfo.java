/*
 * Holds one saved account and converts it to and from a row of the account table, decoding name
 * and password on read and lowercasing and encoding on write. A new object defaults to valid,
 * auto-login on, no user id and no login time.
 */
package com.abc.sdk.login.account;

import android.content.ContentValues;
import android.database.Cursor;

import com.abc.sdk.common.util.CryptoUtil;

public class AccountInfo {
	/**
	 * Integer.MIN_VALUE marks no id; toContentValues writes user_id only when it is positive.
	 */
	public int userId = Integer.MIN_VALUE;
	public String userName = "";
	public String userPassword = "";
	public int isValid = 1;
	public int autoLogin = 1;
	public long lastLoginTime = 0L;

	public static AccountInfo fromCursor(Cursor cursor) {
		// Returns null when the cursor is null or past its last row, and callers skip such
		// results.
		if (cursor != null && !cursor.isAfterLast()) {
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.userId = cursor.getInt(cursor
					.getColumnIndex(AccountDbHelper.USER_ID));
			accountInfo.userName = CryptoUtil.decodeString(cursor
					.getString(cursor
							.getColumnIndex(AccountDbHelper.USER_NAME)));
			accountInfo.userPassword = CryptoUtil.decodeString(cursor
					.getString(cursor
							.getColumnIndex(AccountDbHelper.USER_PASSWORD)));
			// A stored password that reads back as the text "null" counts as no password, so
			// isIncomplete then reports the account as incomplete.
			if(accountInfo.userPassword.trim().equals("null")){
				accountInfo.userPassword = "";
			}
			
			accountInfo.isValid = cursor.getInt(cursor
					.getColumnIndex(AccountDbHelper.IS_VALID));
			accountInfo.autoLogin = cursor.getInt(cursor
					.getColumnIndex(AccountDbHelper.AUTO_LOGIN));
			accountInfo.lastLoginTime = cursor.getLong(cursor
					.getColumnIndex(AccountDbHelper.LAST_LOGIN_TIME));
			return accountInfo;
		}
		return null;
	}

	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		if (userId > 0) {
			cv.put(AccountDbHelper.USER_ID, userId);
		}

		cv.put(AccountDbHelper.USER_NAME,
				CryptoUtil.encodeString(userName.toLowerCase()));
		cv.put(AccountDbHelper.USER_PASSWORD,
				CryptoUtil.encodeString(userPassword));

		cv.put(AccountDbHelper.IS_VALID, isValid);
		cv.put(AccountDbHelper.AUTO_LOGIN, autoLogin);

		long lastTime = lastLoginTime;
		// A zero time is replaced by the current clock, so a save without a known time sorts as
		// the newest login.
		if (lastLoginTime == 0) {
			lastTime = System.currentTimeMillis();
		}
		cv.put(AccountDbHelper.LAST_LOGIN_TIME, lastTime);
		return cv;
	}

	public boolean isIncomplete() {
		// The name is compared as it stands and the password after trimming, so a name of spaces
		// counts as present but a password of spaces does not.
		if ("".equals(userName) || "".equals(userPassword.trim())) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// The password always prints as *** so the helper's log lines never show it.
		return AccountDbHelper.USER_ID + "=" + userId + " "
				+ AccountDbHelper.USER_NAME + "=" + userName + " "
				+ AccountDbHelper.USER_PASSWORD + "=*** "
				+ AccountDbHelper.AUTO_LOGIN + "=" + autoLogin + " "
				+ AccountDbHelper.IS_VALID + "=" + isValid + " "
				+ AccountDbHelper.LAST_LOGIN_TIME + "=" + lastLoginTime + "\n";
	}

}
