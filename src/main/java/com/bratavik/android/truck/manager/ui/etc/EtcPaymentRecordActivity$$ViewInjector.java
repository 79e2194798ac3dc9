/*
 * Binds the year label and the pull-to-refresh expandable list of EtcPaymentRecordActivity to the
 * fields of the same names. Each id is looked up as required, so a layout missing either one fails
 * at bind time instead of leaving a null field.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.CustomPullToRefreshExpandableListView;

public class EtcPaymentRecordActivity$$ViewInjector<T extends EtcPaymentRecordActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mLabelYear = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.record_year, "field 'mLabelYear'"), R.id.record_year, "field 'mLabelYear'");
    target.mCustomPullView = (CustomPullToRefreshExpandableListView) finder.castView((View) finder.findRequiredView(
        source, R.id.record_list, "field 'mCustomPullView'"), R.id.record_list, "field 'mCustomPullView'");
  }

  /**
   * Sets both fields back to null so the activity keeps no view references after unbinding.
   */
  @Override
  public void reset(T target) {
    target.mLabelYear = null;
    target.mCustomPullView = null;
  }
}
