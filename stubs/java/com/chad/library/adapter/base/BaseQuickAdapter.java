/*
 * Stand-in for BaseRecyclerViewAdapterHelper's adapter (com.chad.library, not served): a small
 * working replacement with only the members the payas library calls, under the (obfuscated) names
 * it calls: rows inflated from one layout and bound by convert, item click (c), item long click
 * (a_2) and one footer view (d).
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int FOOTER = 1;

    protected Context mContext;
    private final int layoutResId;
    private final List<T> data;
    private View footer;
    private c onItemClick;
    private a_2 onItemLongClick;

    /** Item click. */
    public interface c {
        void a(BaseQuickAdapter adapter, View view, int position);
    }

    /** Item long click. */
    public interface a_2 {
        boolean a(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void a(c listener) {
        onItemClick = listener;
    }

    public void a(a_2 listener) {
        onItemLongClick = listener;
    }

    /** Shows {@code view} below the rows (the footer). */
    public void d(View view) {
        footer = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? FOOTER : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == FOOTER) {
            return (K) new BaseViewHolder(footer);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.a(this, v, holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> onItemLongClick != null && onItemLongClick.a(this, v, holder.getLayoutPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < data.size()) {
            convert(holder, data.get(position));
        }
    }
}
