/*
 * Exposes CommHelper.encodeByMD5 to the rank client.
 */
package com.peldevik.rank.sdk.client;

import com.sylaza.common.CommHelper;

public class Md5Util {

    /** MD5 of the UTF-8 bytes of text, as lower-case hex. */
    public static String md5(String text) throws Exception {
        return CommHelper.encodeByMD5(text);
    }
}
