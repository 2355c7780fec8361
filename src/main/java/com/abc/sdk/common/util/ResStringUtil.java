/*
 * Reads a string or a color from the context's resources by id; an unknown id makes Resources
 * throw NotFoundException.
 */
package com.abc.sdk.common.util;

import android.content.Context;

public class ResStringUtil {
	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static int getColor(Context context, int resId) {
		return context.getResources().getColor(resId);
	}
}
