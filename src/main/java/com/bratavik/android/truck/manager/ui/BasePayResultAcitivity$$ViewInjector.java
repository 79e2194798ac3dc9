/*
 * Binds three text fields of BasePayResultAcitivity by id, and routes clicks on the go-back button
 * to goBackToETCSummary through a debouncing listener. reset sets those three fields back to null.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class BasePayResultAcitivity$$ViewInjector<T extends com.bratavik.android.truck.manager.ui.BasePayResultAcitivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mPaymentAmount = finder.castView((View) finder.findRequiredView(source, R.id.payment_amount, "field 'mPaymentAmount'"), R.id.payment_amount, "field 'mPaymentAmount'");
    
    
    target.mDealId = finder.castView((View) finder.findRequiredView(source, R.id.deal_id, "field 'mDealId'"), R.id.deal_id, "field 'mDealId'");
    
    
    target.mPayComplete = finder.castView((View) finder.findRequiredView(source, R.id.lable_pay_complete, "field 'mPayComplete'"), R.id.lable_pay_complete, "field 'mPayComplete'");
    
    
    // The button is looked up only for its click handler and has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_goback, "method 'goBackToETCSummary'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.goBackToETCSummary(p0);
      }
    });
    
  }
  
  @Override public void reset(T target) {
    target.mPaymentAmount = null;
    target.mDealId = null;
    target.mPayComplete = null;
  }
}
