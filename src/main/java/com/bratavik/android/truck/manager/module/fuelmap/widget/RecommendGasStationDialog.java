/*
 * Offers the nearest gas station in a dialog, filling its name and formatted distance into HTML
 * format strings. setStation must run before the view is bound, since bindContentView reads the
 * station once; with no station, or an empty format string, both labels keep the layout's text.
 * The check-now button calls the ClickListener and then closes, cancel only closes, and outside
 * touches leave the dialog open.
 */
package com.bratavik.android.truck.manager.module.fuelmap.widget;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.fuelmap.R;
import com.bratavik.android.truck.manager.module.fuelmap.cache.FuelUtils;
import com.bratavik.android.truck.manager.module.fuelmap.entity.GasStationEntity;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

/**
 * 推荐最近加油站的退层框。
 *
 */
public class RecommendGasStationDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Read only in bindContentView, so setting it afterwards does not update the labels.
     */
    GasStationEntity station;
    private ClickListener listener;
    private TextView nameText;
    private TextView distanceText;
    private TextView cancelButton;
    private TextView checkNowButton;

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_gas_station_dialog;
    }

    @Override
    protected void bindContentView(View view) {
        nameText = view.findViewById(R.id.gas_station_name_msg);
        distanceText = view.findViewById(R.id.gas_station_distance_msg);
        cancelButton = view.findViewById(R.id.btn_cancel);
        checkNowButton = view.findViewById(R.id.btn_check_now);

        cancelButton.setOnClickListener(this);
        checkNowButton.setOnClickListener(this);

        // With no station set, neither label is filled.
        if (station != null) {
            String nameFmt = android.compat.ViewCompat.getStringSafely(this, R.string.label_nearest_gas_station_tip);
            String distanceFmt =
                android.compat.ViewCompat.getStringSafely(this, R.string.label_nearest_gas_station_distance);
            // Both format strings must be non-empty, otherwise neither label is set.
            if (!TextUtils.isEmpty(nameFmt) && !TextUtils.isEmpty(distanceFmt)) {
                Spanned name = Html.fromHtml(String.format(nameFmt, station.name));
                nameText.setText(name);
                // The distance goes through formatDistanceKm before insertion, and the whole
                // result is parsed as HTML, so markup in the resource text styles it.
                Spanned distance = Html.fromHtml(
                    String.format(distanceFmt, FuelUtils.formatDistanceKm(station.distance)));
                distanceText.setText(distance);
            }
        }
    }

    public void setStation(GasStationEntity data) {
        this.station = data;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        app.monitor.Analytics.onViewClicked(v);
        // Only the check-now button notifies the listener, and only if one is set; each click,
        // cancel included, then ends in dismissDialog.
        if (v == checkNowButton) {
            ClickListener clickListener = listener;
            if (clickListener != null) {
                clickListener.onCheckNowClick(v);
            }
        }
        dismissDialog();
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * 对话抛层点击监听。
     *
     */
    public interface ClickListener {
        /**
         * 点击监听。
         *
         * @param view 被点击的View。
         */
        void onCheckNowClick(View view);
    }
}
