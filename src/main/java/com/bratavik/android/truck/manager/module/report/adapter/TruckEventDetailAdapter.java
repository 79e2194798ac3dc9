package com.bratavik.android.truck.manager.module.report.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.TruckEventDetailItemEntity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

/**
 * Rows of the truck event list: event name and plate, the time the event started (seconds) and
 * where it happened.
 */
public class TruckEventDetailAdapter extends ThreeLineListAdapter<TruckEventDetailItemEntity> {

    public TruckEventDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindLines(TruckEventDetailItemEntity item, TextView titleView, TextView timeView, TextView addressView) {
        String placeholder = context.getString(ReportResources.StringRes.label_default_value);
        String typeName = TextUtils.isEmpty(item.getTypeName()) ? placeholder : item.getTypeName();
        String carNum = TextUtils.isEmpty(item.getCarnum()) ? placeholder : item.getCarnum();
        titleView.setText(typeName + "  " + carNum);
        timeView.setText(DateTimeUtils.formatUnixSeconds(item.getStartTime(), "yyyy/MM/dd HH:mm:ss"));
        addressView.setText(TextUtils.isEmpty(item.getStartAddress()) ? placeholder : item.getStartAddress());
    }
}
