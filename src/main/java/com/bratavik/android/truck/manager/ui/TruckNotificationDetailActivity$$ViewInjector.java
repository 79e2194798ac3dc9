/*
 * Binds the mileage statistics view and its shade overlay to TruckNotificationDetailActivity's
 * fields after the base class's own bindings, and clears both fields after the base reset.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.MileageStatisticsView;

public class TruckNotificationDetailActivity$$ViewInjector<T extends TruckNotificationDetailActivity> extends BaseNotificationDetailActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        // findRequiredView fails with the given field description if the ID is missing from the
        // layout, and castView then types the result as MileageStatisticsView.
        target.mMileageStatistics = finder.castView((View) finder.findRequiredView(source, R.id.mileage_statistics, "field 'mMileageStatistics'"), R.id.mileage_statistics, "field 'mMileageStatistics'");
        target.mMileageStatisticsShade = (View) finder.findRequiredView(source, R.id.mileage_statistics_shade, "field 'mMileageStatisticsShade'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.mMileageStatistics = null;
        target.mMileageStatisticsShade = null;
    }
}
