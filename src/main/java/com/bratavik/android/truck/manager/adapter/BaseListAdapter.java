package com.bratavik.android.truck.manager.adapter;

import android.content.Context;

import java.util.List;

/**
 * ListAdapter under the names the ETC detail screens use.
 */
public abstract class BaseListAdapter<T> extends ListAdapter<T> {

    protected final Context mContext;

    public BaseListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setItems(List<T> items) {
        replaceItems(items);
    }

    public void addItems(List<T> items) {
        addAll(items);
    }
}
