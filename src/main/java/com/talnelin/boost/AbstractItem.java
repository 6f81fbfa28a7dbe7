package com.talnelin.boost;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A row of an {@link ItemAdapter}: the adapter inflates {@link #getLayoutRes()} and hands creating and
 * binding the holder to the item.
 */
public abstract class AbstractItem {

    public abstract int getLayoutRes();

    /** Rows with the same view type share holders; by default each layout is one type. */
    public int getViewType() {
        return getLayoutRes();
    }

    public abstract RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter<?> adapter);

    public abstract void bindViewHolder(ItemAdapter<?> adapter, RecyclerView.ViewHolder holder, int position, List<Object> payloads);
}
