/*
 * Handles a tap on a slave-device row. It logs the click, runs the adapter's finishAction, then
 * opens the detail screen for the tapped record from the adapter's host activity.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.view.View;

import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.devicemanager.DeviceManageDetailActivity;

import app.monitor.Analytics;

final class SlaveDeviceClickListener implements View.OnClickListener {
    final DeviceManagerData.Result entity;
    final SlaveDeviceAdapter adapter;
    final DeviceManagerData.Result itemEntity;
    final BaseViewHolder holder;
    final int viewType;

    SlaveDeviceClickListener(DeviceManagerData.Result entity, SlaveDeviceAdapter adapter, DeviceManagerData.Result itemEntity, BaseViewHolder holder, int viewType) {
        this.entity = entity;
        this.adapter = adapter;
        this.itemEntity = itemEntity;
        this.holder = holder;
        this.viewType = viewType;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onViewClicked(view);
        // finishAction runs before start, so whatever it does to the current screen happens before
        // the detail screen is launched.
        this.adapter.getFinishAction().run();
        DeviceManageDetailActivity.Companion.start(this.adapter.getActivity(), this.entity);
    }
}
