/*
 * Each purpose carries the fixed int in type, from 1 to 4, that is sent for it.
 */
package com.abc.sdk.common.util;

/**
 * 验证码用途，作为 GET_VERIFY_CODE 的类型发给服务器
 */
public enum RequestType {
	RVCODE_REG_PHONE_TYPE(1),
	RVCODE_BIND_PHONE_TYPE(2),
	MOBILE_LOGIN_TYPE(3),
	MOBILE_AUTHENTUCATION(4);

	public final int type;

	RequestType(int type) {
		this.type = type;
	}
}
