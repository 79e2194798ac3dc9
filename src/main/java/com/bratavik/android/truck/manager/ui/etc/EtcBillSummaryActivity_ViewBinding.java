/*
 * Binds five views in EtcBillSummaryActivity's layout to its fields with ButterKnife and clears
 * them again when unbound. The one-argument constructor uses the window's decor view as the search
 * root, so the content view must already be set. Each id is looked up as a required view and cast
 * to the given type. unbind nulls its target first, so a second call throws IllegalStateException
 * instead of clearing twice.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class EtcBillSummaryActivity_ViewBinding implements Unbinder {
  private EtcBillSummaryActivity target;

  @UiThread
  public EtcBillSummaryActivity_ViewBinding(EtcBillSummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EtcBillSummaryActivity_ViewBinding(EtcBillSummaryActivity target, View source) {
    this.target = target;

    target.mOverBillContainer = Utils.findRequiredViewAsType(source, R.id.over_date_bill_layout, "field 'mOverBillContainer'", RelativeLayout.class);
    target.mTotalOverBillMoney = Utils.findRequiredViewAsType(source, R.id.total_over_date, "field 'mTotalOverBillMoney'", TextView.class);
    target.mPayOverBill = Utils.findRequiredViewAsType(source, R.id.btn_checkout_bill, "field 'mPayOverBill'", TextView.class);
    target.mTotalNewBillMoney = Utils.findRequiredViewAsType(source, R.id.total_debt, "field 'mTotalNewBillMoney'", TextView.class);
    target.mPayNewBill = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mPayNewBill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EtcBillSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverBillContainer = null;
    target.mTotalOverBillMoney = null;
    target.mPayOverBill = null;
    target.mTotalNewBillMoney = null;
    target.mPayNewBill = null;
  }
}
