/*
 * Binds AutoPaySettingActivity's annotated fields to the views with matching ids in the source,
 * and routes clicks on the payment-record view to onPaymentRecord through a debouncing listener.
 * reset sets all seven fields back to null.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class AutoPaySettingActivity$$ViewInjector<T extends com.bratavik.android.truck.manager.ui.AutoPaySettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found, and the quoted description names the field
    // in that error. castView casts the view to the field's declared type.
    target.mEntrustPay = finder.castView((View) finder.findRequiredView(source, R.id.switch_entrust_pay, "field 'mEntrustPay'"), R.id.switch_entrust_pay, "field 'mEntrustPay'");
    
    
    target.mAccount = finder.castView((View) finder.findRequiredView(source, R.id.value_webank_account, "field 'mAccount'"), R.id.value_webank_account, "field 'mAccount'");
    
    
    // One lookup serves both the field and the click handler, so the error text names both of
    // them.
    view = finder.findRequiredView(source, R.id.payment_record, "field 'mRepayment' and method 'onPaymentRecord'");
    target.mRepayment = finder.castView(view, R.id.payment_record, "field 'mRepayment'");
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so
    // onPaymentRecord runs once per burst.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onPaymentRecord(p0);
      }
    });
    
    
    target.mBankName = finder.castView((View) finder.findRequiredView(source, R.id.lable_webank, "field 'mBankName'"), R.id.lable_webank, "field 'mBankName'");
    
    
    target.mAccountRelative = finder.castView((View) finder.findRequiredView(source, R.id.webank_relative, "field 'mAccountRelative'"), R.id.webank_relative, "field 'mAccountRelative'");
    
    
    target.mSettingContainer = finder.castView((View) finder.findRequiredView(source, R.id.auto_pay_setting_container, "field 'mSettingContainer'"), R.id.auto_pay_setting_container, "field 'mSettingContainer'");
    
    
    // This field is a plain View, so the found view is assigned without a cast.
    target.mButtonSeparateLine = finder.findRequiredView(source, R.id.account_button_separate_line, "field 'mButtonSeparateLine'");
    
    
  }
  
  /**
   * Only the field references are cleared. The click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.mEntrustPay = null;
    target.mAccount = null;
    target.mRepayment = null;
    target.mBankName = null;
    target.mAccountRelative = null;
    target.mSettingContainer = null;
    target.mButtonSeparateLine = null;
  }
}
