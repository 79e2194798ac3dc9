/*
 * Opens the device detail screen when a device row is tapped, after reporting the click to the
 * analytics monitor. DeviceListAdapter2 builds one instance per bound row, and the adapter
 * supplies the activity that the screen is started from.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.view.View;

import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManageDetailActivity;

import app.monitor.Analytics;

final class DeviceClickListener implements View.OnClickListener {
    final DeviceManagerData.Result entity;
    final DeviceListAdapter2 adapter;
    final DeviceManagerData.Result itemEntity;
    final BaseViewHolder holder;

    DeviceClickListener(DeviceManagerData.Result entity, DeviceListAdapter2 adapter, DeviceManagerData.Result itemEntity, BaseViewHolder holder) {
        this.entity = entity;
        this.adapter = adapter;
        this.itemEntity = itemEntity;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onViewClicked(view);
        // Only entity is passed on; the adapter is read here just for its host activity.
        DeviceManageDetailActivity.Companion.start(this.adapter.getActivity(), this.entity);
    }
}
