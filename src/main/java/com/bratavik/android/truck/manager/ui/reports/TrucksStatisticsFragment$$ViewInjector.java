/*
 * Binds ten header, chart, list and placeholder views of TrucksStatisticsFragment by looking up
 * each id in the source and casting it to the target field. reset nulls the same ten fields. The
 * two methods list the same fields, so a field added to one needs adding to the other.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class TrucksStatisticsFragment$$ViewInjector<T extends TrucksStatisticsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id is looked up as required, so one missing view stops the whole binding, and the
    // quoted field name in the error identifies which one it was.
    view = finder.findRequiredView(source, R.id.trucks_statics_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.trucks_statics_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.trucks_head_title, "field 'mHeadTitle'");
    target.mHeadTitle = finder.castView(view, R.id.trucks_head_title, "field 'mHeadTitle'");
    view = finder.findRequiredView(source, R.id.trucks_head_sub_title, "field 'mHeadSubTitle'");
    target.mHeadSubTitle = finder.castView(view, R.id.trucks_head_sub_title, "field 'mHeadSubTitle'");
    view = finder.findRequiredView(source, R.id.trucks_head_detail_lin, "field 'mHeadDetailLin'");
    target.mHeadDetailLin = finder.castView(view, R.id.trucks_head_detail_lin, "field 'mHeadDetailLin'");
    view = finder.findRequiredView(source, R.id.head_detail_one, "field 'mHeadDetailOne'");
    target.mHeadDetailOne = finder.castView(view, R.id.head_detail_one, "field 'mHeadDetailOne'");
    view = finder.findRequiredView(source, R.id.head_detail_two, "field 'mHeadDetailTwo'");
    target.mHeadDetailTwo = finder.castView(view, R.id.head_detail_two, "field 'mHeadDetailTwo'");
    view = finder.findRequiredView(source, R.id.head_detail_three, "field 'mHeadDetailThree'");
    target.mHeadDetailThree = finder.castView(view, R.id.head_detail_three, "field 'mHeadDetailThree'");
    // The chart container and the chart inside it are two distinct ids, each bound to its own
    // field.
    view = finder.findRequiredView(source, R.id.trucks_head_line_chart_layout, "field 'mTrucksLineChartLayout'");
    target.mTrucksLineChartLayout = finder.castView(view, R.id.trucks_head_line_chart_layout, "field 'mTrucksLineChartLayout'");
    view = finder.findRequiredView(source, R.id.trucks_head_line_chart, "field 'mTrucksLineChart'");
    target.mTrucksLineChart = finder.castView(view, R.id.trucks_head_line_chart, "field 'mTrucksLineChart'");
    view = finder.findRequiredView(source, R.id.trucks_statictics_have_no_oil_hard_ware, "field 'mHaveNoOilHardWareView'");
    target.mHaveNoOilHardWareView = finder.castView(view, R.id.trucks_statictics_have_no_oil_hard_ware, "field 'mHaveNoOilHardWareView'");
  }

  /**
   * Nulling each field drops the fragment's references to views from a discarded hierarchy, so
   * inject must run again before these fields are read.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mHeadTitle = null;
    target.mHeadSubTitle = null;
    target.mHeadDetailLin = null;
    target.mHeadDetailOne = null;
    target.mHeadDetailTwo = null;
    target.mHeadDetailThree = null;
    target.mTrucksLineChartLayout = null;
    target.mTrucksLineChart = null;
    target.mHaveNoOilHardWareView = null;
  }
}
