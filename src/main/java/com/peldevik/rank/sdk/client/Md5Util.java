package com.peldevik.rank.sdk.client;

import java.security.MessageDigest;

public class Md5Util {

    /** MD5 of the UTF-8 bytes of text, as lower-case hex. */
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
