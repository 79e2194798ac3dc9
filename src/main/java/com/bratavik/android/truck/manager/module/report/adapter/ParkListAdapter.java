package com.bratavik.android.truck.manager.module.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.ParkItemEntity;
import com.bratavik.android.truck.manager.util.DateFormatUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;

/**
 * Rows of the stop-detail list: the stop's place, its start and end time and how long the truck
 * stood there.
 */
public class ParkListAdapter extends ThreeLineListAdapter<ParkItemEntity> {

    public ParkListAdapter(Context context) {
        super(context);
    }

    /**
     * Stop time in seconds as hours and minutes.
     */
    public static String formatDuration(Context context, long seconds) {
        return ReportsCenterUtils.formatDuration(context, seconds);
    }

    @Override
    protected void bindLines(ParkItemEntity item, TextView addressView, TextView timeView, TextView durationView) {
        addressView.setText(TextUtils.isEmpty(item.getAddress())
                ? context.getString(ReportResources.StringRes.label_default_value) : item.getAddress());
        timeView.setText(DateFormatUtils.format(item.getStartTime() * 1000L, "yyyy/MM/dd HH:mm")
                + " - " + DateFormatUtils.format(item.getEndTime() * 1000L, "yyyy/MM/dd HH:mm"));
        durationView.setText(formatDuration(context, item.getParkTime()));
    }
}
