/*
 * Binds the car number, card number and year text views and the pull-to-refresh expandable list of
 * SingleEtcCardCostSummaryByMonthActivity to its fields by resource id, and clears them again on
 * reset. inject has to run before the activity reads any of these four fields.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class SingleEtcCardCostSummaryByMonthActivity$$ViewInjector<T extends com.bratavik.android.truck.manager.ui.etc.SingleEtcCardCostSummaryByMonthActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails with a message naming the field when source lacks the id. castView checks
   * the found view against the field's widget type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mCarNumTextView = ((android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.car_num, "field 'mCarNumTextView'"), R.id.car_num, "field 'mCarNumTextView'"));
    target.mEtcCardNumTextView = ((android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.card_num, "field 'mEtcCardNumTextView'"), R.id.card_num, "field 'mEtcCardNumTextView'"));
    target.mYearTextView = ((android.widget.TextView) finder.castView((View) finder.findRequiredView(source, R.id.section_year, "field 'mYearTextView'"), R.id.section_year, "field 'mYearTextView'"));
    target.mCustomPullView = ((com.bratavik.android.truck.manager.view.CustomPullToRefreshExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.etc_bill_listview, "field 'mCustomPullView'"), R.id.etc_bill_listview, "field 'mCustomPullView'"));
  }

  /**
   * Drops all four view references, so the target holds no views after reset.
   */
  @Override public void reset(T target) {
    target.mCarNumTextView = null;
    target.mEtcCardNumTextView = null;
    target.mYearTextView = null;
    target.mCustomPullView = null;
  }
}
