/*
 * Shows one vehicle's running-state row inside a card. The constructor inflates the row layout
 * once and hands it to the base card through appendContent, and bindData then fills that same
 * inflated view. An entity with expiry info is drawn by the base class's bindExpiredItem.
 * Otherwise bindData sets the car number, driver, today's mileage, address and a GPS status badge,
 * and the driver and address fall back to fixed strings when empty. The parent card calls
 * setDividerVisibility to hide the bottom divider of its last row.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyle;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyles;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.entity.CarRunningTypeItemEntity;

/**
 * 车辆运行状态卡片的item View
 */
public class CarRunningStateItemView extends BaseCardView {

    private Context context;
    private View itemView;
    private View dividerView;

    public CarRunningStateItemView(Context context) {
        this(context, null);
    }

    public CarRunningStateItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflating with no parent gives the layout root no parent layout params here;
        // appendContent is what attaches the row to the base card, and every later lookup searches
        // this one inflated tree.
        itemView = LayoutInflater.from(context).inflate(R.layout.car_running_state_item, null);
        dividerView = itemView.findViewById(R.id.divider);
        appendContent(itemView);
    }

    public void bindData(final CarRunningTypeItemEntity entity, boolean paddingBottom) {
        // Expiry info takes over the whole row: none of the normal fields below are set, and the
        // base class draws the expired state with paddingBottom passed through unchanged.
        if (entity.getExpiredInfo() == null) {
            TextView carNumView = (TextView) itemView.findViewById(R.id.car_num);
            TextView statusLabelView = (TextView) itemView.findViewById(R.id.status_label);
            TextView driverView = (TextView) itemView.findViewById(R.id.driver_info);
            TextView mileageView = (TextView) itemView.findViewById(R.id.mileage);
            TextView addressView = (TextView) itemView.findViewById(R.id.location_info);
            carNumView.setText(entity.getCarNumber());

            if (!TextUtils.isEmpty(entity.getClockInDriver())) {
                driverView.setText(entity.getClockInDriver());
            } else {
                driverView.setText(R.string.label_gps_map_no_daka_driver);
            }

            // The mileage value is substituted into the today_miles format string, so its wording
            // and unit come from resources.
            mileageView.setText(context.getString(R.string.today_miles, entity.getMileage()));
            String noGpsAddress = getResources().getString(R.string.label_gps_map_no_gps_address);
            addressView.setText(!TextUtils.isEmpty(entity.getCurrentAddress()) ? entity.getCurrentAddress() : noGpsAddress);

            // The car status code picks one style object that supplies the badge text, text color
            // resource and background together, so the three stay consistent.
            GpsStatusStyle gpsStatusStyle = GpsStatusStyles.getStyle(entity.getCarStatus());
            statusLabelView.setText(gpsStatusStyle.getText());
            statusLabelView.setTextColor(getResources().getColor(gpsStatusStyle.getColor()));
            statusLabelView.setBackgroundResource(gpsStatusStyle.getBackground());

            // A click handler is attached only when the entity has a non-empty url; with no url
            // this call adds no handler.
            if (!TextUtils.isEmpty(entity.getUrl())) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // app.monitor.Analytics.onViewClicked(v) runs before routing on every click.
                        app.monitor.Analytics.onViewClicked(v);
                        SmartRouter.route((Activity) context, entity.getUrl());
                    }
                });
            }
        } else {
            bindExpiredItem(entity.getExpiredInfo(), paddingBottom, true);
        }
    }

    public void setDividerVisibility(int visible) {
        dividerView.setVisibility(visible);
    }
}
