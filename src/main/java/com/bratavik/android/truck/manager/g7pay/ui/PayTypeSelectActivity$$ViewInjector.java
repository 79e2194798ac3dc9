/*
 * Binds the two views PayTypeSelectActivity uses. inject finds the channel list and the payment
 * container by id in the source view and stores them in the activity's fields, and reset sets both
 * fields back to null.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class PayTypeSelectActivity$$ViewInjector<T extends PayTypeSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given field description when the id is not found, so both
    // ids must exist in the inflated layout.
    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.select_content, "field 'mListView'"), R.id.select_content, "field 'mListView'");
    target.mParent = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.pay_container, "field 'mParent'"), R.id.pay_container, "field 'mParent'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mParent = null;
  }
}
