/*
 * Handles a tap on a vehicle row of SearchCarAdapter. A placeholder row runs the adapter's add-car
 * action. Any other row opens the bind dialog for the adapter's device and this car number. The
 * callback then either posts the bind event and closes the screen, or shows a failure toast.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.view.View;

import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.device.api.ResultCallback;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerCarEntity;
import com.bratavik.android.truck.manager.ui.devicemanager.helper.DeviceManagerHelper;

import app.monitor.Analytics;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

final class SearchCarClickListener implements View.OnClickListener {
    final DeviceManagerCarEntity entity;
    final SearchCarAdapter adapter;
    final DeviceManagerCarEntity itemEntity;
    final BaseViewHolder holder;

    SearchCarClickListener(DeviceManagerCarEntity entity, SearchCarAdapter adapter, DeviceManagerCarEntity itemEntity, BaseViewHolder holder) {
        this.entity = entity;
        this.adapter = adapter;
        this.itemEntity = itemEntity;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Analytics.onViewClicked(view);
        // Placeholders return early, so no dialog is shown for them.
        if (this.entity.getPlaceholder()) {
            this.adapter.getAddCarAction().run();
            return;
        }
        DeviceManagerHelper.INSTANCE.showBindCarDialog(this.adapter.getActivity(), this.adapter.getData().getGpsno(), this.entity.getCarnum(), new ResultCallback() {

            @Override
            public void onResult(@Nullable Boolean success, @Nullable String message) {
                // Only Boolean.TRUE counts as success. A null or false result falls through to the
                // toast, whose text reads "null" after the prefix when message is null.
                if (Intrinsics.areEqual(success, Boolean.TRUE)) {
                    DeviceManagerHelper.INSTANCE.postUnbindCarEvent(1, SearchCarClickListener.this.adapter.getData().getGpsno(), SearchCarClickListener.this.entity.getCarnum());
                    SearchCarClickListener.this.adapter.getActivity().finish();
                    return;
                }
                SearchCarClickListener.this.adapter.getActivity().showToast("绑定失败:" + message);
            }
        });
    }
}
