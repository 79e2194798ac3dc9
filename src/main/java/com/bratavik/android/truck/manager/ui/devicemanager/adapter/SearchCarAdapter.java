/*
 * Lists candidate vehicles for binding to one device, with each row showing a car number. Taps go
 * to SearchCarClickListener, which reads the device record, the host activity and the add-car
 * action back through this adapter's getters. A placeholder entry in the list stands for adding a
 * vehicle rather than a real car. Tapping it runs addCarAction instead of opening the bind dialog.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerCarEntity;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 搜索车辆适配器
 */
public final class SearchCarAdapter extends GenericAdapter<DeviceManagerCarEntity> {

    /**
     * Run instead of the bind dialog when a placeholder row is tapped.
     */
    @NotNull
    private final Runnable addCarAction;
    @NotNull
    private final BaseSearchActivity activity;
    /**
     * The device being bound; its gpsno is passed to the bind dialog and to the event posted after
     * a successful bind.
     */
    @NotNull
    private final DeviceManagerData.Result data;

    public SearchCarAdapter(@NotNull BaseSearchActivity activity, @NotNull DeviceManagerData.Result data, @NotNull List<DeviceManagerCarEntity> list, @NotNull  Runnable addCarAction) {
        super(activity, list, R.layout.rv_item_search_car_list);
        Intrinsics.checkNotNullParameter(activity, "act");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(addCarAction, "addCar");
        this.activity = activity;
        this.data = data;
        this.addCarAction = addCarAction;
    }

    /**
     * All row binding happens in this four-argument form, after the base class's own binding; the
     * two-argument form below is left empty.
     */
    @Override
    public void bindItem(@Nullable BaseViewHolder holder, @Nullable DeviceManagerCarEntity entity, int position, int viewType) {
        super.bindItem(holder, entity, position, viewType);
        if (holder != null && entity != null) {
            TextView textView = (TextView) holder.findView(R.id.tv_root);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_root");
            textView.setText(entity.getCarnum());
            textView.setOnClickListener(new SearchCarClickListener(entity, this, entity, holder));
        }
    }

    @NotNull
    public final BaseSearchActivity getActivity() {
        return this.activity;
    }

    @NotNull
    public final DeviceManagerData.Result getData() {
        return this.data;
    }

    @NotNull
    public final Runnable getAddCarAction() {
        return this.addCarAction;
    }

    @Override
    public void bindItem(@Nullable BaseViewHolder holder, @Nullable DeviceManagerCarEntity entity) {
    }
}
