/*
 * Lists slave devices under a device, showing each one's number and model name on a background
 * chosen from viewType, and hands taps to SlaveDeviceClickListener. That listener reads
 * finishAction and the host activity back through this adapter's getters, so both are required at
 * construction.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.widget.LinearLayout;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 从设备适配器
 */
public final class SlaveDeviceAdapter extends GenericAdapter<DeviceManagerData.Result> {

    /**
     * Run on a row tap, before the detail screen is started.
     */
    @NotNull
    private final Runnable finishAction;
    @NotNull
    private final BaseSearchActivity activity;

    public SlaveDeviceAdapter(@NotNull BaseSearchActivity activity, @NotNull List<DeviceManagerData.Result> list, @NotNull Runnable finishAction) {
        super(activity, list, R.layout.rv_device_slave_item);
        Intrinsics.checkNotNullParameter(activity, "act");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(finishAction, "finish");
        this.activity = activity;
        this.finishAction = finishAction;
    }

    /**
     * Binding lives in this four-argument form because it needs viewType; the two-argument form
     * below binds nothing.
     */
    @Override
    public void bindItem(@Nullable BaseViewHolder holder, @Nullable DeviceManagerData.Result entity, int position, int viewType) {
        if (holder != null && entity != null) {

            // 设置设备编号
            holder.setText(R.id.tv_device_number, entity.getGpsno());
            // 设置设备名称
            holder.setText(R.id.tv_device_name, entity.getDeviceModel());

            LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.ll_item_root);
            // An even viewType gives white and an odd one gives hint_slave_device_gray. For
            // example, viewType 3 gives 3 % 2 = 1, so the row is gray.
            linearLayout.setBackgroundColor(((viewType % 2) == 0) ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.hint_slave_device_gray));
            // viewType is passed through to the listener along with the record.
            linearLayout.setOnClickListener(new SlaveDeviceClickListener(entity, this, entity, holder, viewType));
        }
    }

    @NotNull
    public final BaseSearchActivity getActivity() {
        return this.activity;
    }

    @NotNull
    public final Runnable getFinishAction() {
        return this.finishAction;
    }

    @Override
    public void bindItem(@Nullable BaseViewHolder holder, @Nullable DeviceManagerData.Result entity) {
    }
}
