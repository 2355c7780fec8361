/*
 * Static id lookups that forward view and drawable names to ResourceIds.
 */
package com.sylaza.common;

import android.content.Context;

import com.peldevik.rank.sdk.client.ResourceIds;

/**
 * 按名称查找资源 id (the lookups of ResourceIds).
 */
public class MResource {

	public static int getId(Context context, String name) {
		return ResourceIds.getViewId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return ResourceIds.getDrawableId(context, name);
	}
}
