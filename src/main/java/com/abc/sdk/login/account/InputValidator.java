/*
 * Checks login form input and returns either RESULT_OK or a localized error message looked up by
 * resource name. Callers compare the result with RESULT_OK using equals and can show any other
 * value directly.
 */
package com.abc.sdk.login.account;

import android.content.Context;

import com.abc.sdk.common.util.ResStringUtil;
import com.abc.sdk.utils.ResUtil;

public class InputValidator {
	
	public static String RESULT_OK = "OK";
	
	/**
	 * Only null and the empty string fail, so a name made of spaces passes.
	 */
	public static String validateUsername(String userName, Context context) {
		if(userName != null && !userName.equals("")) {
			return RESULT_OK;
		}else {
			return ResStringUtil.getString(context, ResUtil.getStringId(context, "abc_username_empty_error"));
		}
	}
	
	public static String validatePassword(String password, Context context) {
		if(password != null && !password.equals("")) {
			return RESULT_OK;
		}else {
			return ResStringUtil.getString(context, ResUtil.getStringId(context, "abc_password_empty_error"));
		}
	}

	public static String validatePhone(String phone, Context context) {
		if(phone == null || phone.equals("")) {
			return ResStringUtil.getString(context, ResUtil.getStringId(context, "abc_input_phone_null"));
		}else {
			// matches needs the whole string to be digits, so "0123" passes and "123-456" fails;
			// any length is accepted.
			boolean isPhoneValid = phone.matches("[0-9]*");
			if(isPhoneValid) {
				return RESULT_OK;
			}else {
				return ResStringUtil.getString(context, ResUtil.getStringId(context, "abc_input_phone_error"));
			}
		}
	}
	
	public static String validateVerificationCode(String verfiCode, Context context) {
		if(verfiCode != null && !verfiCode.equals("")) {
			return RESULT_OK;
		}else {
			return ResStringUtil.getString(context, ResUtil.getStringId(context, "abc_input_vcode_null"));
		}
	}
	
}
