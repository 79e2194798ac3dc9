/*
 * Binds the three child views of a ReportsSummaryItemView to its fields by resource id. inject
 * looks up each required view in the source and casts it into the matching field, and reset nulls
 * those same fields so the target stops holding the views.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class ReportsSummaryItemView$$ViewInjector<T extends com.bratavik.android.truck.manager.view.ReportsSummaryItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife reports when the id is
    // absent.
    view = finder.findRequiredView(source, R.id.label_item, "field 'mLabelItem'");
    target.mLabelItem = finder.castView(view, R.id.label_item, "field 'mLabelItem'");
    view = finder.findRequiredView(source, R.id.value_item, "field 'mItemValue'");
    target.mItemValue = finder.castView(view, R.id.value_item, "field 'mItemValue'");
    view = finder.findRequiredView(source, R.id.icn_item_more, "field 'mItemMore'");
    target.mItemMore = finder.castView(view, R.id.icn_item_more, "field 'mItemMore'");
  }

  @Override public void reset(T target) {
    target.mLabelItem = null;
    target.mItemValue = null;
    target.mItemMore = null;
  }
}
