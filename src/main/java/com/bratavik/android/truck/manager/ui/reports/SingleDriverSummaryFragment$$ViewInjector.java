/*
 * Binds the summary fragment's twelve view fields to views found by resource id in a source view,
 * and wires ten of them so that a click calls the fragment's onDriverItemViewClick. inject has to
 * run before the fragment touches any of these fields, and reset sets all twelve back to null.
 * Each clickable view is looked up once, cast into its field, then given a debouncing listener.
 * The field-name strings passed along appear only in the error raised when a lookup or cast fails.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsSummaryItemView;

/**
 * Generic over the fragment type so a subclass of SingleDriverSummaryFragment can reuse the same
 * bindings; ButterKnife finds this class by adding its suffix to the fragment's class name.
 */
public class SingleDriverSummaryFragment$$ViewInjector<T extends SingleDriverSummaryFragment> implements ButterKnife.Injector<T> {

    /**
     * target is final because each anonymous listener below captures it; source is the view tree
     * that finder searches, here the layout inflated in the fragment's onCreateView.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the field, when the id is absent from source, so a
        // layout without no_driver_view fails at injection instead of leaving a null field;
        // castView then checks that the view really is an EmptyView.
        target.mNoDriverView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.no_driver_view, "field 'mNoDriverView'"),
                R.id.no_driver_view, "field 'mNoDriverView'");
        // Bound with no listener; the fragment switches this layout's visibility against the empty
        // view.
        target.mDriverContentLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.driver_content_layout, "field 'mDriverContentLayout'"),
                R.id.driver_content_layout, "field 'mDriverContentLayout'");
        // Each clickable view is held in a local first so the same instance gets both the field
        // assignment and the click listener; the description names the method too, so a missing
        // view reports both uses.
        View viewReportsSummaryItemView_mDriverMileage = (View) finder.findRequiredView(source, R.id.driver_mileage, "field 'mDriverMileage' and method 'onDriverItemViewClick'");
        target.mDriverMileage = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mDriverMileage,
                R.id.driver_mileage, "field 'mDriverMileage'");
        // DebouncingOnClickListener ignores further clicks, on this or any other debounced view,
        // until the re-enable runnable it posts has run, so a double tap cannot open two detail
        // pages.
        viewReportsSummaryItemView_mDriverMileage.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // Every listener forwards to one shared handler, which tells the items apart by
                // view id.
                target.onDriverItemViewClick(view);
            }
        });
        View viewReportsSummaryItemView_mDriverWorkTime = (View) finder.findRequiredView(source, R.id.single_driver_work_time, "field 'mDriverWorkTime' and method 'onDriverItemViewClick'");
        target.mDriverWorkTime = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mDriverWorkTime,
                R.id.single_driver_work_time, "field 'mDriverWorkTime'");
        viewReportsSummaryItemView_mDriverWorkTime.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        View viewReportsSummaryItemView_mOilConsumption = (View) finder.findRequiredView(source, R.id.oil_consumption, "field 'mOilConsumption' and method 'onDriverItemViewClick'");
        target.mOilConsumption = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mOilConsumption,
                R.id.oil_consumption, "field 'mOilConsumption'");
        viewReportsSummaryItemView_mOilConsumption.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        View viewReportsSummaryItemView_mParkingLostOilVolume = (View) finder.findRequiredView(source, R.id.parking_lost_oil_volume, "field 'mParkingLostOilVolume' and method 'onDriverItemViewClick'");
        target.mParkingLostOilVolume = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mParkingLostOilVolume,
                R.id.parking_lost_oil_volume, "field 'mParkingLostOilVolume'");
        viewReportsSummaryItemView_mParkingLostOilVolume.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        View viewReportsSummaryItemView_mRapidDecelerationEventCount = (View) finder.findRequiredView(source, R.id.rapid_deceleration_event_count, "field 'mRapidDecelerationEventCount' and method 'onDriverItemViewClick'");
        target.mRapidDecelerationEventCount = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mRapidDecelerationEventCount,
                R.id.rapid_deceleration_event_count, "field 'mRapidDecelerationEventCount'");
        viewReportsSummaryItemView_mRapidDecelerationEventCount.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        View viewReportsSummaryItemView_mRapidAccelerationEventCount = (View) finder.findRequiredView(source, R.id.rapid_acceleration_event_count, "field 'mRapidAccelerationEventCount' and method 'onDriverItemViewClick'");
        target.mRapidAccelerationEventCount = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mRapidAccelerationEventCount,
                R.id.rapid_acceleration_event_count, "field 'mRapidAccelerationEventCount'");
        viewReportsSummaryItemView_mRapidAccelerationEventCount.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        View viewReportsSummaryItemView_mSpeedingEventCount = (View) finder.findRequiredView(source, R.id.speeding_event_count, "field 'mSpeedingEventCount' and method 'onDriverItemViewClick'");
        target.mSpeedingEventCount = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mSpeedingEventCount, R.id.speeding_event_count,
                "field 'mSpeedingEventCount'");
        viewReportsSummaryItemView_mSpeedingEventCount.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        View viewReportsSummaryItemView_mParkingNotFlameOut = (View) finder.findRequiredView(source, R.id.parking_not_flame_out_during_time, "field 'mParkingNotFlameOut' and method 'onDriverItemViewClick'");
        target.mParkingNotFlameOut = (ReportsSummaryItemView) finder.castView(viewReportsSummaryItemView_mParkingNotFlameOut,
                R.id.parking_not_flame_out_during_time, "field 'mParkingNotFlameOut'");
        viewReportsSummaryItemView_mParkingNotFlameOut.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        // This layout and the next are LinearLayouts, not summary items, yet they route to the
        // same handler, whose switch opens a guide page for them rather than a detail page.
        View viewLinearLayout_mUpdateProductLayout = (View) finder.findRequiredView(source, R.id.upgrade_product_layout, "field 'mUpdateProductLayout' and method 'onDriverItemViewClick'");
        target.mUpdateProductLayout = (LinearLayout) finder.castView(viewLinearLayout_mUpdateProductLayout, R.id.upgrade_product_layout,
                "field 'mUpdateProductLayout'");
        viewLinearLayout_mUpdateProductLayout.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
        View viewLinearLayout_mNoOilHardWareLayout = (View) finder.findRequiredView(source, R.id.no_oil_hard_ware_layout, "field 'mNoOilHardWareLayout' and method 'onDriverItemViewClick'");
        target.mNoOilHardWareLayout = (LinearLayout) finder.castView(viewLinearLayout_mNoOilHardWareLayout, R.id.no_oil_hard_ware_layout,
                "field 'mNoOilHardWareLayout'");
        viewLinearLayout_mNoOilHardWareLayout.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onDriverItemViewClick(view);
            }
        });
    }

    /**
     * Every field assigned in inject is cleared here; the listeners stay attached to their views
     * and keep referring to target until those views are discarded.
     */
    @Override
    public void reset(T target) {
        target.mNoDriverView = null;
        target.mDriverContentLayout = null;
        target.mDriverMileage = null;
        target.mDriverWorkTime = null;
        target.mOilConsumption = null;
        target.mParkingLostOilVolume = null;
        target.mRapidDecelerationEventCount = null;
        target.mRapidAccelerationEventCount = null;
        target.mSpeedingEventCount = null;
        target.mParkingNotFlameOut = null;
        target.mUpdateProductLayout = null;
        target.mNoOilHardWareLayout = null;
    }
}
