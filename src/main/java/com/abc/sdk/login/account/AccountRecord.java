/*
 * Plain holder for a saved account with public fields; the no-arg constructor starts the name and
 * password as empty strings.
 */
package com.abc.sdk.login.account;

/**
 * 账号文件（CAS.DAT）中的一条记录，按登录时间排序
 */
public class AccountRecord implements Comparable<AccountRecord> {
	public String userName = "";
	public String userPassword = "";
	public int type;
	public long loginTime;

	public AccountRecord() {
	}

	public AccountRecord(String userName, String userPassword, int type, long loginTime) {
		this.userName = userName;
		this.userPassword = userPassword;
		this.type = type;
		this.loginTime = loginTime;
	}

	public boolean isInvalid() {
		// A blank name or a null password is invalid; an empty password is accepted.
		return userName == null || "".equals(userName.trim()) || userPassword == null;
	}

	@Override
	public int compareTo(AccountRecord other) {
		// Sorts ascending by loginTime, so the oldest login comes first; Long.compare avoids the
		// overflow that subtracting and casting to int could cause.
		return Long.compare(loginTime, other.loginTime);
	}

	@Override
	public String toString() {
		// The password is left out of the text.
		return "AccountRecord [userName=" + userName + ", type=" + type + ", loginTime=" + loginTime + "]";
	}
}
