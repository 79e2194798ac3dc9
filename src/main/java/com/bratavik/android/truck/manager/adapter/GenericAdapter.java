/*
 * Adapts a list whose items all share one row layout, built on BaseRecyclerAdapter: getLayoutResId
 * returns the constructor's layout for every type and item, and subclasses implement only the
 * two-argument bindItem.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * 通用适合器，仅适用于同一种Item
 */
public abstract class GenericAdapter<T> extends BaseRecyclerAdapter<T> {

    private int layoutRes;

    public GenericAdapter(Context context, List items, @LayoutRes int layout) {
        super(context, items);
        this.layoutRes = layout;
    }

    @Override
    public void bindItem(BaseViewHolder holder, T item, int position, int type) {
        // Position and view type are not passed on, so subclasses bind from the item alone.
        bindItem(holder, item);
    }

    @Override
    public int getLayoutResId(int type, T item) {
        return this.layoutRes;
    }

    public List<T> getItems() {
        return items;
    }

    public abstract void bindItem(BaseViewHolder holder, T data);
}
