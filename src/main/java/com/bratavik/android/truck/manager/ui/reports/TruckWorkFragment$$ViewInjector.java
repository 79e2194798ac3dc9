/*
 * Binds the four views TruckWorkFragment reads by looking up each id in the source and casting it
 * to the field's type. reset clears the same four references so the fragment holds no views after
 * teardown.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class TruckWorkFragment$$ViewInjector<T extends TruckWorkFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking one of these ids fails here, and the quoted
    // label names the field in that failure.
    view = finder.findRequiredView(source, R.id.no_car_layout, "field 'mNoCarLayout'");
    target.mNoCarLayout = finder.castView(view, R.id.no_car_layout, "field 'mNoCarLayout'");
    view = finder.findRequiredView(source, R.id.car_content_layout, "field 'mCarContentLayout'");
    target.mCarContentLayout = finder.castView(view, R.id.car_content_layout, "field 'mCarContentLayout'");
    view = finder.findRequiredView(source, R.id.text_view_date_head, "field 'mTextViewDate'");
    target.mTextViewDate = finder.castView(view, R.id.text_view_date_head, "field 'mTextViewDate'");
    view = finder.findRequiredView(source, R.id.text_view_miles, "field 'mTextViewMiles'");
    target.mTextViewMiles = finder.castView(view, R.id.text_view_miles, "field 'mTextViewMiles'");
  }

  @Override public void reset(T target) {
    target.mNoCarLayout = null;
    target.mCarContentLayout = null;
    target.mTextViewDate = null;
    target.mTextViewMiles = null;
  }
}
