/*
 * Binds each device record to a list row: the device number, a bound-vehicle label, a status badge
 * styled through DeviceStatusMapper, and a tap handler. Each bind with a non-null holder and
 * record sets a fresh DeviceClickListener holding that record. A recycled row therefore opens the
 * record it was last bound to. The host activity is kept so that the listener can start the detail
 * screen from it.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.smart.status.GpsStatusStyle;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManagerActivity;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceStatusMapper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 设备列表适配器
 */
public final class DeviceListAdapter2 extends GenericAdapter<DeviceManagerData.Result> {

    /**
     * Held as the concrete DeviceManagerActivity rather than a plain Context because
     * DeviceClickListener starts the detail screen from it.
     */
    @NotNull
    private final DeviceManagerActivity activity;

    public DeviceListAdapter2(@NotNull DeviceManagerActivity activity, @NotNull List<DeviceManagerData.Result> list) {
        super(activity, list, R.layout.rv_item_search_device_list);
        Intrinsics.checkNotNullParameter(activity, "act");
        Intrinsics.checkNotNullParameter(list, "list");
        this.activity = activity;


    }

    @Override
    public void bindItem(@Nullable BaseViewHolder holder, @Nullable DeviceManagerData.Result entity) {
        // A null holder or record leaves the row untouched, including any listener set by an
        // earlier bind.
        if (holder != null && entity != null) {

            // 设置设备编号
            holder.setText(R.id.tv_device_number, entity.getGpsno());

            // 设置绑定车辆
            boolean noBindCar = entity.getCarnum() == null || ((CharSequence) entity.getCarnum()).length() == 0;
            // A null car number and an empty one both count as unbound. For example, "" shows the
            // unbound label, while "A123" shows the bound prefix followed by A123.
            if (noBindCar) {
                holder.setText(R.id.tv_car_number, "未绑车辆");
            } else {
                holder.setText(R.id.tv_car_number, "已绑车辆：" + entity.getCarnum());
            }

            // 设置设备状态
            TextView statusView = (TextView) holder.findView(R.id.tv_device_status);
            // The style supplies string, drawable and color resource ids, all resolved against
            // context below.
            GpsStatusStyle style = DeviceStatusMapper.INSTANCE.getStatusStyle(entity.getStatus());
            // Each id in the style is resolved through the adapter's context, which must be
            // non-null here.
            Intrinsics.checkNotNullExpressionValue(statusView, "statusView");
            statusView.setText(this.context.getString(style.getText()));
            Context context = this.context;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            statusView.setBackground(context.getResources().getDrawable(style.getBackground()));
            Context context2 = this.context;
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            statusView.setTextColor(context2.getResources().getColor(style.getColor()));

            // 设置点击事件
            holder.setOnClickListener(R.id.ll_root, new DeviceClickListener(entity, this, entity, holder));
        }
    }

    /**
     * Read by DeviceClickListener to start the detail screen.
     */
    @NotNull
    public final DeviceManagerActivity getActivity() {
        return this.activity;
    }
}
