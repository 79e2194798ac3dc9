/*
 * Binds the six header views of SingleCardSingleDayBillActivity to its injected fields and clears
 * them again. The activity drives inject through ButterKnife.inject(this, headerView), so the
 * header view is the source searched.
 */
package com.bratavik.android.truck.manager.ui.etc;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class SingleCardSingleDayBillActivity$$ViewInjector<T extends SingleCardSingleDayBillActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mFirstLeftLabelKey = finder.castView(finder.findRequiredView(source, R.id.first_left_label_key, "field 'mFirstLeftLabelKey'"), R.id.first_left_label_key, "field 'mFirstLeftLabelKey'");
        target.mFirstLeftLabelValue = finder.castView(finder.findRequiredView(source, R.id.first_left_label_value, "field 'mFirstLeftLabelValue'"), R.id.first_left_label_value, "field 'mFirstLeftLabelValue'");
        target.mFirstRightLabel = finder.castView(finder.findRequiredView(source, R.id.first_right_label, "field 'mFirstRightLabel'"), R.id.first_right_label, "field 'mFirstRightLabel'");
        target.mSecondLeftLabel = finder.castView(finder.findRequiredView(source, R.id.second_left_label, "field 'mSecondLeftLabel'"), R.id.second_left_label, "field 'mSecondLeftLabel'");
        target.mSecondLeftValue = finder.castView(finder.findRequiredView(source, R.id.second_left_value, "field 'mSecondLeftValue'"), R.id.second_left_value, "field 'mSecondLeftValue'");
        target.mSecondRightLabel = finder.castView(finder.findRequiredView(source, R.id.second_right_label, "field 'mSecondRightLabel'"), R.id.second_right_label, "field 'mSecondRightLabel'");
    }

    @Override
    public void reset(T target) {
        target.mFirstLeftLabelKey = null;
        target.mFirstLeftLabelValue = null;
        target.mFirstRightLabel = null;
        target.mSecondLeftLabel = null;
        target.mSecondLeftValue = null;
        target.mSecondRightLabel = null;
    }
}
