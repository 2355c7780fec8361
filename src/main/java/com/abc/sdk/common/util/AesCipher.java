/*
 * Encrypts and decrypts whole byte arrays with AES under one key fixed in the class. Both ciphers
 * are built once when the class loads and are shared by every caller, and any failure comes back
 * as null instead of an exception.
 */
package com.abc.sdk.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	public static String encryptMode = "en";
	public static String decryptMode = "de";

	private static String aesKey = "REPLACE_WITH_KEY";
	private static Cipher encryptCipher;
	private static Cipher decryptCipher;
	
	static{
		// If setup throws, the error is only printed and both ciphers stay null, so every later
		// encrypt or decrypt call fails inside its try and returns null.
		try {
			byte[] aesKeyBytes = aesKey.getBytes("ASCII");
			SecretKeySpec aesKeySpec = new SecretKeySpec(aesKeyBytes, "AES");
			encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, aesKeySpec);
			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, aesKeySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static byte[] decrypt(byte[] ciphertext) {
		try {
			return decryptCipher.doFinal(ciphertext);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] encrypt(byte[] plaintext) {
		try {
			return encryptCipher.doFinal(plaintext);
		} catch (Exception e) {
			return null;
		}
	}

}
