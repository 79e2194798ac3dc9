/*
 * Binds each device record into a list row and wires up its three tap targets. bindItem fills in
 * the number, model, deadline, plate number and main/sub flag, plus a status badge styled through
 * DeviceStatusMapper. It then shows a bind or unbind toggle, but only for devices whose mstype is
 * not 3. The renew, toggle and row taps each log the click with Analytics, then hand the record
 * and the owning DeviceManagerActivity to DeviceManagerHelper or DeviceManageDetailActivity, so
 * all follow-up work happens outside the adapter.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyle;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManageDetailActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManagerActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceStatusMapper;
import com.bratavik.android.truck.manager.ui.devicemanager.helper.DeviceManagerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.monitor.Analytics;

import java.util.List;

/**
 * 设备管理对应的Adapter
 */
public final class DeviceListAdapter extends GenericAdapter<DeviceManagerData.Result> {
    /**
     * Held with its concrete type and passed by every click handler to DeviceManagerHelper and
     * DeviceManageDetailActivity.
     */
    @NotNull
    private final DeviceManagerActivity activity;

    public DeviceListAdapter(@NotNull DeviceManagerActivity activity, @NotNull List<DeviceManagerData.Result> list) {
        // Every row uses the same layout, rv_item_device_list, whose view ids are looked up in
        // bindItem.
        super(activity, list, R.layout.rv_item_device_list);

        this.activity = activity;
    }

    @Override
    public void bindItem(@Nullable final BaseViewHolder holder, @Nullable final DeviceManagerData.Result result) {
        // A null holder or record leaves the row untouched, so a recycled view keeps whatever it
        // last showed.
        if (holder != null && result != null) {
            holder.setText(R.id.tv_device_number, result.getGpsno());
            holder.setText(R.id.tv_device_name, result.getDeviceModel());
            CharSequence endTime = result.getEndtime();
            // A null or empty end time blanks the deadline text rather than showing the 到期 suffix
            // on its own; any other value is shown with that suffix appended.
            if (endTime == null || endTime.length() == 0) {
                holder.setText(R.id.tv_device_deadline, "");
            } else {
                holder.setText(R.id.tv_device_deadline, result.getEndtime() + " 到期");
            }

            holder.setText(R.id.tv_car_number, result.getCarnum());
            // 3：从 其他：主
            Integer deviceType = result.getMstype();
            holder.setText(R.id.tv_device_flag, deviceType != null && deviceType == 3 ? "从" : "主");

            final TextView statusView = (TextView) holder.findView(R.id.tv_device_status);
            // The mapper turns the raw status into one style holding string, drawable and color
            // resource ids. All three are resolved through the adapter's context, so the badge
            // text, background and text color stay in step.
            GpsStatusStyle style = DeviceStatusMapper.INSTANCE.getStatusStyle(result.getStatus());
            statusView.setText(context.getString(style.getText()));
            //noinspection deprecation
            statusView.setBackground(context.getResources().getDrawable(style.getBackground()));
            //noinspection deprecation
            statusView.setTextColor(context.getResources().getColor(style.getColor()));

            // This is the same mstype test as the main/sub flag above: only a value of exactly 3
            // hides the binding row, and null counts as a main device.
            Integer deviceTypeFlag = result.getMstype();
            // 从设备不显示绑定车辆
            boolean isHideBindCar = deviceTypeFlag != null && deviceTypeFlag == 3;

            // belongUnBind only picks which of the two toggle labels and icons is shown; the tap
            // handler is the same in both states.
            boolean isUnBind = result.belongUnBind();

            // Listeners are replaced on every bind, so a recycled row never acts on a previous
            // record; each one captures this call's final result.
            holder.findView(R.id.ll_device_renew).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    DeviceManagerHelper.INSTANCE.checkTruckService(getActivity(), result);
                }
            });

            LinearLayout llBindCar = (LinearLayout) holder.findView(R.id.ll_device_bind_car);
            View vBottomLine = holder.findView(R.id.view_bottom_line);
            ImageView imgBindCar = (ImageView) holder.findView(R.id.iv_device_bind_car);
            TextView tvBindCar = (TextView) holder.findView(R.id.tv_device_bind_car);
            // When the row is hidden, its old listener is not replaced, but the view is GONE and
            // cannot be tapped.
            if (isHideBindCar) {
                llBindCar.setVisibility(View.GONE);
                vBottomLine.setVisibility(View.GONE);
            } else {
                llBindCar.setVisibility(View.VISIBLE);
                vBottomLine.setVisibility(View.VISIBLE);
                // An unbound device is offered binding, and a bound one is offered unbinding.
                if (isUnBind) {
                    tvBindCar.setText(R.string.label_bind_car);
                    //noinspection deprecation
                    imgBindCar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_bind_car));
                } else {
                    tvBindCar.setText(R.string.label_unbind_car);
                    //noinspection deprecation
                    imgBindCar.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unbind_car));
                }
                llBindCar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        DeviceManagerHelper.INSTANCE.toggleBinding(getActivity(), result);
                    }
                });
            }

            // Taps on the ll_up area open the detail screen for this record.
            holder.setOnClickListener(R.id.ll_up, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    DeviceManageDetailActivity.Companion.start(getActivity(), result);
                }
            });
        }
    }

    @NotNull
    public final DeviceManagerActivity getActivity() {
        return activity;
    }

}
