package com.bratavik.android.truck.manager.module.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.ParkItemEntity;
import com.bratavik.android.truck.manager.util.DateFormatUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the stop-detail list: the stop's place, its start and end time and how long the truck
 * stood there.
 */
public class ParkListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ParkItemEntity> items = new ArrayList<>();

    public ParkListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stop time in seconds as hours and minutes.
     */
    public static String formatDuration(Context context, long seconds) {
        return ReportsCenterUtils.formatDuration(context, seconds);
    }

    /**
     * Copies the list; null empties the adapter.
     */
    public void setData(List<ParkItemEntity> data) {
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
    public ParkItemEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding / 2, padding, padding / 2);
            holder = new ViewHolder();
            holder.addressView = new TextView(context);
            holder.timeView = new TextView(context);
            holder.durationView = new TextView(context);
            layout.addView(holder.addressView);
            layout.addView(holder.timeView);
            layout.addView(holder.durationView);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ParkItemEntity item = getItem(position);
        holder.addressView.setText(TextUtils.isEmpty(item.getAddress())
                ? context.getString(ReportResources.StringRes.label_default_value) : item.getAddress());
        holder.timeView.setText(DateFormatUtils.format(item.getStartTime() * 1000L, "yyyy/MM/dd HH:mm")
                + " - " + DateFormatUtils.format(item.getEndTime() * 1000L, "yyyy/MM/dd HH:mm"));
        holder.durationView.setText(formatDuration(context, item.getParkTime()));
        return convertView;
    }

    private static class ViewHolder {
        TextView addressView;
        TextView timeView;
        TextView durationView;
    }
}
