/*
 * Binds a SingleTruckSummaryFragment's view fields to views looked up by resource id in the given
 * source, and clears them again. inject calls findRequiredView for each id and then uses castView
 * to assign the result to the target's field; the description string names the field for the error
 * raised when a view is missing. Twelve views, the metric tiles and the upgrade and install
 * layouts, also get a DebouncingOnClickListener that forwards the tapped view to
 * target.onCarItemViewClick. That one handler therefore serves all twelve and can tell them apart
 * by the view it receives. reset nulls all sixteen fields that inject assigns.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;

public class SingleTruckSummaryFragment$$ViewInjector<T extends SingleTruckSummaryFragment>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Views with no click handler are found and cast in one expression, and their description
        // names only the field.
        target.mNoCarLayout = finder.castView((View)finder.findRequiredView(source, R.id.no_car_layout, "field 'mNoCarLayout'"), R.id.no_car_layout, "field 'mNoCarLayout'");
        target.mCarContentLayout = finder.castView((View)finder.findRequiredView(source, R.id.car_content_layout, "field 'mCarContentLayout'"), R.id.car_content_layout, "field 'mCarContentLayout'");
        // For clickable views, the found View is kept in a local variable so the listener can be
        // attached after castView assigns the field; the description names both the field and the
        // method for the error message.
        View view = finder.findRequiredView(source, R.id.mileage, "field 'mCarMileage' and method 'onCarItemViewClick'");
        target.mCarMileage = finder.castView(view, R.id.mileage, "field 'mCarMileage'");
        // DebouncingOnClickListener guards against duplicate clicks delivered back to back before
        // it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        // The local variable is reused for each clickable id, so each listener is attached to the
        // view that was just found.
        view = finder.findRequiredView(source, R.id.total_oil_consumption, "field 'mTotalOilConsumption' and method 'onCarItemViewClick'");
        target.mTotalOilConsumption = finder.castView(view, R.id.total_oil_consumption, "field 'mTotalOilConsumption'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.parking_during_time, "field 'mParkingDuringTime' and method 'onCarItemViewClick'");
        target.mParkingDuringTime = finder.castView(view, R.id.parking_during_time, "field 'mParkingDuringTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.refuel_volume, "field 'mRefuelVolume' and method 'onCarItemViewClick'");
        target.mRefuelVolume = finder.castView(view, R.id.refuel_volume, "field 'mRefuelVolume'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.average_oil_consumption, "field 'mAverageOilConsumption' and method 'onCarItemViewClick'");
        target.mAverageOilConsumption = finder.castView(view, R.id.average_oil_consumption, "field 'mAverageOilConsumption'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.parking_lost_oil_volume, "field 'mParkingLostOilVolume' and method 'onCarItemViewClick'");
        target.mParkingLostOilVolume = finder.castView(view, R.id.parking_lost_oil_volume, "field 'mParkingLostOilVolume'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rapid_deceleration_event_count, "field 'mRapidDecelerationEventCount' and method 'onCarItemViewClick'");
        target.mRapidDecelerationEventCount = finder.castView(view, R.id.rapid_deceleration_event_count, "field 'mRapidDecelerationEventCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rapid_acceleration_event_count, "field 'mRapidAccelerationEventCount' and method 'onCarItemViewClick'");
        target.mRapidAccelerationEventCount = finder.castView(view, R.id.rapid_acceleration_event_count, "field 'mRapidAccelerationEventCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.speeding_event_count, "field 'mSpeedingEventCount' and method 'onCarItemViewClick'");
        target.mSpeedingEventCount = finder.castView(view, R.id.speeding_event_count, "field 'mSpeedingEventCount'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.parking_not_flame_out_during_time, "field 'mParkingNotFlameOut' and method 'onCarItemViewClick'");
        target.mParkingNotFlameOut = finder.castView(view, R.id.parking_not_flame_out_during_time, "field 'mParkingNotFlameOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        // The upgrade and install layouts share the same click handler as the metric tiles.
        view = finder.findRequiredView(source, R.id.upgrade_product_layout, "field 'mUpdateProductLayout' and method 'onCarItemViewClick'");
        target.mUpdateProductLayout = finder.castView(view, R.id.upgrade_product_layout, "field 'mUpdateProductLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.install_hard_ware_layout, "field 'mInstallHardWareLayout' and method 'onCarItemViewClick'");
        target.mInstallHardWareLayout = finder.castView(view, R.id.install_hard_ware_layout, "field 'mInstallHardWareLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                target.onCarItemViewClick(view);
            }
        });
        // The hardware type image and description are plain fields with no listener.
        target.mImageViewHardwareType = finder.castView((View)finder.findRequiredView(source, R.id.hard_ware_type, "field 'mImageViewHardwareType'"), R.id.hard_ware_type, "field 'mImageViewHardwareType'");
        target.mTextViewHardwareDesc = finder.castView((View)finder.findRequiredView(source, R.id.hard_ware_desc, "field 'mTextViewHardwareDesc'"), R.id.hard_ware_desc, "field 'mTextViewHardwareDesc'");
    }

    @Override
    public void reset(T target) {
        target.mNoCarLayout = null;
        target.mCarContentLayout = null;
        target.mCarMileage = null;
        target.mTotalOilConsumption = null;
        target.mParkingDuringTime = null;
        target.mRefuelVolume = null;
        target.mAverageOilConsumption = null;
        target.mParkingLostOilVolume = null;
        target.mRapidDecelerationEventCount = null;
        target.mRapidAccelerationEventCount = null;
        target.mSpeedingEventCount = null;
        target.mParkingNotFlameOut = null;
        target.mUpdateProductLayout = null;
        target.mInstallHardWareLayout = null;
        target.mImageViewHardwareType = null;
        target.mTextViewHardwareDesc = null;
    }
}
