/*
 * Stand-in for BaseRecyclerViewAdapterHelper's view holder (see BaseQuickAdapter.java), with only
 * the members the payas library calls: set text / visibility (a hidden view is gone), register a
 * child view for clicks, set an image, set a text colour and find a view.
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

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // A hidden view here is GONE and gives up its space; the library's setVisible makes it
        // INVISIBLE, keeping its space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** The child takes its own clicks (the library hands them to a child-click listener; none is set here). */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setClickable(true);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ((ImageView) getView(viewId)).setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }
}
