/*
 * Binds six header views of the detail activity to its fields and unbinds them again. inject looks
 * up each id in the source, fails with the quoted field name if the view is missing, and casts it
 * to the field's declared type. reset clears the same six fields.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

import me.grantland.widget.AutofitTextView;

public class ETCOverdueOrderDetailActivity$$ViewInjector<T extends ETCOverdueOrderDetailActivity>
        implements  ButterKnife.Injector<T>{

      @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls works the same way. findRequiredView gets the field description so that a
    // missing id reports which field failed, and castView then converts the view to the field's
    // type. The first_left_label_value id lands in mTotalAmount.
    view = (View) finder.findRequiredView(source, R.id.first_left_label_key, "field \'mOverdueValueLabel\'");
    target.mOverdueValueLabel = (TextView) finder.castView(view, R.id.first_left_label_key, "field \'mOverdueValueLabel\'");
    view = (View) finder.findRequiredView(source, R.id.first_left_label_value, "field \'mTotalAmount\'");
    target.mTotalAmount = (TextView) finder.castView(view, R.id.first_left_label_value, "field \'mTotalAmount\'");
    view = (View) finder.findRequiredView(source, R.id.first_right_label, "field \'mDateLabel\'");
    target.mDateLabel = (TextView) finder.castView(view, R.id.first_right_label, "field \'mDateLabel\'");
    view = (View) finder.findRequiredView(source, R.id.second_left_label, "field \'mConsumeLabel\'");
    target.mConsumeLabel = (TextView) finder.castView(view, R.id.second_left_label, "field \'mConsumeLabel\'");
    view = (View) finder.findRequiredView(source, R.id.second_left_value, "field \'mConsumeValue\'");
    // This id is the one cast to AutofitTextView rather than TextView, matching the mConsumeValue
    // field.
    target.mConsumeValue = (AutofitTextView) finder.castView(view, R.id.second_left_value, "field \'mConsumeValue\'");
    view = (View) finder.findRequiredView(source, R.id.second_right_label, "field \'mLateFee\'");
    target.mLateFee = (TextView) finder.castView(view, R.id.second_right_label, "field \'mLateFee\'");
  }

  @Override
  public void reset(T target) {
    // Nulls exactly the six fields set in inject, so the activity stops holding its header views.
    target.mOverdueValueLabel = null;
    target.mTotalAmount = null;
    target.mDateLabel = null;
    target.mConsumeLabel = null;
    target.mConsumeValue = null;
    target.mLateFee = null;
  }
}
