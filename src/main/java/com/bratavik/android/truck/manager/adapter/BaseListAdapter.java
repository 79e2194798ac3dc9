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

    public List<T> getData() {
        return getItems();
    }

    public void setData(List<T> data) {
        replaceItems(data);
    }

    public void updateData(List<T> data) {
        replaceItems(data);
    }

    public void addData(List<T> data) {
        addAll(data);
    }

    public void appendData(List<T> data) {
        addAll(data);
    }
}
