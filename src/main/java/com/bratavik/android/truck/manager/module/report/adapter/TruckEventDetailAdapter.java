package com.bratavik.android.truck.manager.module.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.TruckEventDetailItemEntity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the truck event list: event name and plate, the time the event started (seconds) and
 * where it happened.
 */
public class TruckEventDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<TruckEventDetailItemEntity> items = new ArrayList<>();

    public TruckEventDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the list, so positions keep matching the caller's list only until it changes again;
     * null empties the adapter.
     */
    public void setData(List<TruckEventDetailItemEntity> data) {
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
    public TruckEventDetailItemEntity getItem(int position) {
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
            holder.titleView = new TextView(context);
            holder.timeView = new TextView(context);
            holder.addressView = new TextView(context);
            layout.addView(holder.titleView);
            layout.addView(holder.timeView);
            layout.addView(holder.addressView);
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TruckEventDetailItemEntity item = getItem(position);
        String placeholder = context.getString(ReportResources.StringRes.label_default_value);
        String typeName = TextUtils.isEmpty(item.getTypeName()) ? placeholder : item.getTypeName();
        String carNum = TextUtils.isEmpty(item.getCarnum()) ? placeholder : item.getCarnum();
        holder.titleView.setText(typeName + "  " + carNum);
        holder.timeView.setText(DateTimeUtils.formatUnixSeconds(item.getStartTime(), "yyyy/MM/dd HH:mm:ss"));
        holder.addressView.setText(TextUtils.isEmpty(item.getStartAddress()) ? placeholder : item.getStartAddress());
        return convertView;
    }

    private static class ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView addressView;
    }
}
