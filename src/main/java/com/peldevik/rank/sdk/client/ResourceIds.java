/*
 * Looks up resource ids by name and type in the running app's own package at runtime instead of
 * using compiled R constants. Each method differs only in the resource type it passes to
 * getIdentifier.
 */
package com.peldevik.rank.sdk.client;

import android.content.Context;

public class ResourceIds {
    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers need to
     * check for 0 before using the id.
     */
    public static int getLayoutId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "layout", ctx.getPackageName());
    }
    public static int getStringId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "string", ctx.getPackageName());
    }
    public static int getDrawableId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "drawable", ctx.getPackageName());
    }
    public static int getStyleId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "style", ctx.getPackageName());
    }
    public static int getViewId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "id", ctx.getPackageName());
    }
    public static int getDimenId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "dimen", ctx.getPackageName());
    }
    public static int getColorId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "color", ctx.getPackageName());
    }
    public static int getAnimId(Context ctx, String nm) {
        return ctx.getResources().getIdentifier(nm, "anim", ctx.getPackageName());
    }
}
