/*
 * Plain holder for one saved account's name, password, type and auto-login flag; the no-argument
 * constructor leaves empty strings, type 0 and autoLogin false.
 */
package com.abc.sdk.common.entity;

/**
 * 保存的登录账号
 */
public class AccountEntity {
	public String userName = "";
	public String userPassword = "";
	public int type;
	public boolean autoLogin = false;

	public AccountEntity() {
	}

	public AccountEntity(String userName, String userPassword, int type) {
		this.userName = userName;
		this.userPassword = userPassword;
		this.type = type;
	}
}
