/*
 * Exposes CommHelper's connectivity check to the rank client.
 */
package com.peldevik.rank.sdk.client;

import android.content.Context;

import com.sylaza.common.CommHelper;

public class NetworkUtils {

    /** Whether there is an active network that is connected. */
    public static boolean isNetworkAvailable(Context context) {
        return CommHelper.is_can_internet(context);
    }
}
