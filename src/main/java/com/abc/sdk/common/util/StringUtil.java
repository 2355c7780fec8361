/*
 * Input checks and a substring extractor for form and response text.
 */
package com.abc.sdk.common.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		// Blank counts as empty: "   " is empty after trim.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("[0-9]+");
	}

	/** 金额：整数或最多两位小数 */
	public static boolean isMoney(String s) {
		return s != null && s.matches("[0-9]+(\\.[0-9]{1,2})?");
	}

	/** 大于 0 的整数金额 */
	public static boolean isValidAmount(String s) {
		// The length check allows at most nine digits, so parseInt cannot overflow an int; "000"
		// passes isNumeric but fails the greater-than-zero test.
		return isNumeric(s) && s.length() < 10 && Integer.parseInt(s) > 0;
	}

	/** 取 text 中 start 之后、end 之前的部分；找不到 start 时返回 null */
	public static String extractValue(String text, String start, String end) {
		if (text == null || start == null) {
			return null;
		}
		int i = text.indexOf(start);
		if (i < 0) {
			return null;
		}
		i += start.length();
		// For text "k=v;x", start "k=" and end ";", i points just past "k=" and the result is "v";
		// a null or missing end takes the rest of the text.
		int j = end == null ? -1 : text.indexOf(end, i);
		return j < 0 ? text.substring(i) : text.substring(i, j);
	}
}
