/*
 * Adds a view-id shortcut to the ResourceIds name lookups.
 */
package com.abc.sdk.utils;

import android.content.Context;

import com.peldevik.rank.sdk.client.ResourceIds;

/**
 * 按名称查找资源 id（与 ResourceIds 相同），getId 查找控件 id
 */
public class ResUtil extends ResourceIds {
	/**
	 * Same lookup as ResourceIds.getViewId.
	 */
	public static int getId(Context context, String name) {
		return getViewId(context, name);
	}
}
