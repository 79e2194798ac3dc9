/*
 * Fills the seven summary TextView fields of a BaseSingleDaySignDetailActivity from their layout
 * ids, and clears them again on reset. inject must run only after the layout holding these ids is
 * in place, because every lookup is required.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class BaseSingleDaySignDetailActivity$$ViewInjector<T extends BaseSingleDaySignDetailActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTextViewDate = finder.castView((View) finder.findRequiredView(source, R.id.text_view_date, "field 'mTextViewDate'"), R.id.text_view_date, "field 'mTextViewDate'");
    target.mTextViewName = finder.castView((View) finder.findRequiredView(source, R.id.text_view_name, "field 'mTextViewName'"), R.id.text_view_name, "field 'mTextViewName'");
    target.mTextViewType = finder.castView((View) finder.findRequiredView(source, R.id.text_view_type, "field 'mTextViewType'"), R.id.text_view_type, "field 'mTextViewType'");
    target.mTextViewValue = finder.castView((View) finder.findRequiredView(source, R.id.text_view_value, "field 'mTextViewValue'"), R.id.text_view_value, "field 'mTextViewValue'");
    target.mTextViewUnit = finder.castView((View) finder.findRequiredView(source, R.id.text_view_unit, "field 'mTextViewUnit'"), R.id.text_view_unit, "field 'mTextViewUnit'");
    target.mTextViewSecondaryValue = finder.castView((View) finder.findRequiredView(source, R.id.text_view_secondary_value, "field 'mTextViewSecondaryValue'"), R.id.text_view_secondary_value, "field 'mTextViewSecondaryValue'");
    target.mTextViewSecondaryUnit = finder.castView((View) finder.findRequiredView(source, R.id.text_view_secondary_unit, "field 'mTextViewSecondaryUnit'"), R.id.text_view_secondary_unit, "field 'mTextViewSecondaryUnit'");
  }

  @Override
  public void reset(T target) {
    target.mTextViewDate = null;
    target.mTextViewName = null;
    target.mTextViewType = null;
    target.mTextViewValue = null;
    target.mTextViewUnit = null;
    target.mTextViewSecondaryValue = null;
    target.mTextViewSecondaryUnit = null;
  }
}
