/*
 * Stand-in for BaseRecyclerViewAdapterHelper's view holder (see BaseQuickAdapter.java), with the
 * obfuscated names the payas library calls: a = set text / visibility, b = register a child view
 * for clicks, d = set image, e = set text colour / find a view.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder a(int viewId, CharSequence text) {
        ((TextView) e(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder a(int viewId, boolean visible) {
        e(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** The child takes its own clicks (the library hands them to a child-click listener; none is set here). */
    public BaseViewHolder b(int viewId) {
        e(viewId).setClickable(true);
        return this;
    }

    public BaseViewHolder d(int viewId, int imageResId) {
        ((ImageView) e(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder e(int viewId, int color) {
        ((TextView) e(viewId)).setTextColor(color);
        return this;
    }

    public View e(int viewId) {
        return itemView.findViewById(viewId);
    }
}
