/*
 * Forwards dip-to-pixel conversion to CommHelper.dip2px with the given context.
 */
package com.peldevik.rank.sdk.client;

import android.content.Context;

import com.sylaza.common.CommHelper;

public class DensityUtils {

    public static int dipToPx(Context context, float dip) {
        return CommHelper.dip2px(context, dip);
    }
}
