/*
 * Small bitmap and unit helpers; dip2px delegates to CommHelper.
 */
package com.abc.sdk.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.sylaza.common.CommHelper;

import java.io.ByteArrayOutputStream;

public class DensityUtil {
	public static int dip2px(Context context, float dp) {
		return CommHelper.dip2px(context, dp);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// Passing true for filter smooths the result when scaling.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** PNG 编码；recycle 为 true 时编码后回收位图 */
	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality value 100 has no effect for lossless PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			// Recycling happens after compress, so the bytes are already in out; the bitmap must
			// not be used after this.
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
