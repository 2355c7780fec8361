/*
 * Thin wrapper over AesCipher: a singleton for byte arrays, plus static helpers that turn text
 * into Base64 ciphertext and back.
 */
package com.abc.sdk.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 本地账号数据的加密（AES，见 AesCipher）；字符串以 Base64 保存
 */
public class CryptoUtil {
	private static final CryptoUtil instance = new CryptoUtil();

	public static CryptoUtil getInstance() {
		return instance;
	}

	public byte[] encrypt(byte[] data) {
		return AesCipher.encrypt(data);
	}

	public byte[] decrypt(byte[] data, int offset, int length) {
		// Decrypts only the slice from offset to offset+length, copied into a new array first.
		return AesCipher.decrypt(Arrays.copyOfRange(data, offset, offset + length));
	}

	public static String encodeString(String text) {
		// NO_WRAP keeps the result on one line and matches the flag decodeString uses.
		return Base64.encodeToString(AesCipher.encrypt(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	/** 无法解密时返回 "" */
	public static String decodeString(String text) {
		// A null input or a failed decrypt gives ""; malformed Base64 makes Base64.decode throw
		// IllegalArgumentException.
		byte[] plain = text == null ? null : AesCipher.decrypt(Base64.decode(text, Base64.NO_WRAP));
		return plain == null ? "" : new String(plain, StandardCharsets.UTF_8);
	}
}
