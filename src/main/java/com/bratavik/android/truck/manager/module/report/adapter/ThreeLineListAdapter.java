package com.bratavik.android.truck.manager.module.report.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of three text lines, one above the other, for the stop and event detail lists; the
 * subclass fills the lines of each item.
 */
public abstract class ThreeLineListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final List<T> items = new ArrayList<>();

    protected ThreeLineListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list, so positions keep matching the caller's list only until it changes again;
     * null empties the adapter.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] lines;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding / 2, padding, padding / 2);
            lines = new TextView[3];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = new TextView(context);
                layout.addView(lines[i]);
            }
            layout.setTag(lines);
            convertView = layout;
        } else {
            lines = (TextView[]) convertView.getTag();
        }
        bindLines(getItem(position), lines[0], lines[1], lines[2]);
        return convertView;
    }

    /** Fills the three lines of the row, top first. */
    protected abstract void bindLines(T item, TextView first, TextView second, TextView third);
}
