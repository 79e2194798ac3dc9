/*
 * Holds items for a list view in an internal list; each change made through its methods calls the
 * onDataChanged hook first and then notifyDataSetChanged.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context context;

    private List<T> items = new ArrayList<>();

    public ListAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<T> items) {
        // Null or empty input changes nothing and sends no notification.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            onDataChanged();
            notifyDataSetChanged();
        }
    }

    public List<T> getItems(){
        // The internal list itself is returned, so edits made through it skip onDataChanged and
        // notifications.
        return this.items;
    }

    public void removeItem(int position) {
        // Positions at or past the end are ignored; a negative one makes ArrayList throw.
        if (position < items.size()) {
            items.remove(position);
            onDataChanged();
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<T> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // Unlike addAll, this notifies even when the new list is null or empty, leaving the
        // adapter empty.
        onDataChanged();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    
    protected void onDataChanged(){
        
    }
    
    
}
