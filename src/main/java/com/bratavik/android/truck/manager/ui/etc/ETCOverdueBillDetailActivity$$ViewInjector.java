/*
 * Binds the six header views of ETCOverdueBillDetailActivity. inject finds each id in the source,
 * casts the view to the field's type and assigns it. reset sets all six back to null so the
 * activity stops referring to them. Field names do not follow the ids: for example, mLateFee reads
 * second_right_label and mOverdueValue reads first_left_label_value, so a layout must keep these
 * exact ids. findRequiredView fails with the quoted field description if an id is missing.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

import me.grantland.widget.AutofitTextView;

public class ETCOverdueBillDetailActivity$$ViewInjector<T extends ETCOverdueBillDetailActivity>
 implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // castView fails with the same description if the view at an id is not of the field's
        // class.
        target.mOverdueValue = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.first_left_label_value, "field 'mOverdueValue'"), R.id.first_left_label_value, "field 'mOverdueValue'");
        target.mOverdueValueLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.first_left_label_key, "field 'mOverdueValueLabel'"), R.id.first_left_label_key, "field 'mOverdueValueLabel'");
        target.mDateLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.first_right_label, "field 'mDateLabel'"), R.id.first_right_label, "field 'mDateLabel'");
        target.mConsumeLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.second_left_label, "field 'mConsumeLabel'"), R.id.second_left_label, "field 'mConsumeLabel'");
        target.mConsumeValue = (AutofitTextView) finder.castView((View) finder.findRequiredView(source, R.id.second_left_value, "field 'mConsumeValue'"), R.id.second_left_value, "field 'mConsumeValue'");
        target.mLateFee = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.second_right_label, "field 'mLateFee'"), R.id.second_right_label, "field 'mLateFee'");
    }

    @Override
    public void reset(T target) {
        target.mOverdueValue = null;
        target.mOverdueValueLabel = null;
        target.mDateLabel = null;
        target.mConsumeLabel = null;
        target.mConsumeValue = null;
        target.mLateFee = null;
    }
}
