/*
 * Keeps a most-recent-first list of strings for a list view and shows each string in the truck_num
 * text of history_item. Only the first maxSize entries are shown, though the stored list itself is
 * not trimmed.
 */
package com.bratavik.android.truck.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    protected List<String> history = new ArrayList<>();

    protected int maxSize = 30;

    protected Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void addToHistory(String data) {
        // Re-adding an existing string moves it to the front instead of duplicating it: adding "b"
        // to [a, b, c] gives [b, a, c].
        if (history.contains(data)) {
            history.remove(data);
        }
        history.add(0, data);
        notifyDataSetChanged();
    }

    @Override
    public String getItem(int i) {
        return history.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<String> getHistoryItems() {
        // The returned subList is a view backed by the stored list and covers only the entries
        // currently shown.
        return history.subList(0, getCount());
    }

    public void setHistory(List<String> history) {
        this.history.clear();
        if (history != null) {
            this.history.addAll(history);
        }
        notifyDataSetChanged();
    }

    public void setMaxSize(int maxSize) {
        // Zero or negative sizes are ignored and the previous cap stays.
        if (maxSize > 0) {
            this.maxSize = maxSize;
        }
    }

    @Override
    public int getCount() {
        return Math.min(history.size(), maxSize);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.history_item, null);
        }
        TextView textView = (TextView) ViewUtils.findView(view, R.id.truck_num);
        textView.setText(getItem(i));
        return view;
    }
}
