/*
 * Binds QuickPayCheckStandFragment's view fields to the views of its inflated layout and clears
 * them again on unbind, following the ButterKnife binder pattern. The constructor looks up each
 * required id in the source view, casts it to the field's type and assigns it to the target. A
 * missing view or a wrong type makes the lookup throw, and the quoted field name appears in that
 * error. The fields must be visible to this class, so they cannot be private.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class QuickPayCheckStandFragment_ViewBinding implements Unbinder {
  private QuickPayCheckStandFragment target;

  @UiThread
  public QuickPayCheckStandFragment_ViewBinding(QuickPayCheckStandFragment target, View source) {
    this.target = target;

    target.mMoneyValue = Utils.findRequiredViewAsType(source, R.id.value_money, "field 'mMoneyValue'", TextView.class);
    target.mTypeListView = Utils.findRequiredViewAsType(source, R.id.pay_type_list, "field 'mTypeListView'", ListView.class);
    target.mPayConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_pay, "field 'mPayConfirm'", TextView.class);
    target.mConfirmLayout = Utils.findRequiredViewAsType(source, R.id.confirmLayout, "field 'mConfirmLayout'", LinearLayout.class);
    target.mOpen = Utils.findRequiredViewAsType(source, R.id.pay_open, "field 'mOpen'", TextView.class);
    target.mFinish = Utils.findRequiredViewAsType(source, R.id.pay_finish, "field 'mFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickPayCheckStandFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoneyValue = null;
    target.mTypeListView = null;
    target.mPayConfirm = null;
    target.mConfirmLayout = null;
    target.mOpen = null;
    target.mFinish = null;
  }
}
