/*
 * Extends the base pay-result binding with the auto-pay setting button. inject first runs the
 * parent's binding, then stores the button in mGoToAutoPaySetting and sends its debounced clicks
 * to goToAutoPaySetting. reset clears the parent's fields and then this one.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;

public class WeBankPaymentResultActivity$$ViewInjector<T extends WeBankPaymentResultActivity> extends BasePayResultAcitivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds its inherited fields first, so they are set before this subclass adds its
    // own.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.btn_go_auto_pay_setting, "field 'mGoToAutoPaySetting' and method 'goToAutoPaySetting'");
    target.mGoToAutoPaySetting = finder.castView(view, R.id.btn_go_auto_pay_setting, "field 'mGoToAutoPaySetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view) {
          target.goToAutoPaySetting(
            view);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mGoToAutoPaySetting = null;
  }
}
