/*
 * Connects WeBankPayResultActivity to its layout: it finds the icon, amount, transaction id and
 * result views by id and sends debounced clicks on the go-back button to goBackToETCSummary.
 * unbind nulls the view fields and detaches the listener, and a second call throws.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class WeBankPayResultActivity_ViewBinding implements Unbinder {
  private WeBankPayResultActivity target;

  /**
   * The go-back button has no field on the activity; only this reference keeps it, so unbind can
   * clear the listener.
   */
  private View viewBtnGoback;

  @UiThread
  public WeBankPayResultActivity_ViewBinding(WeBankPayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeBankPayResultActivity_ViewBinding(final WeBankPayResultActivity target, View source) {
    this.target = target;

    View view;
    target.mIconResult = Utils.findRequiredViewAsType(source, R.id.pay_icon_result, "field 'mIconResult'", ImageView.class);
    target.mPayAmount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'mPayAmount'", TextView.class);
    target.mPayTransId = Utils.findRequiredViewAsType(source, R.id.pay_trans_id, "field 'mPayTransId'", TextView.class);
    target.mPayResult = Utils.findRequiredViewAsType(source, R.id.pay_result, "field 'mPayResult'", TextView.class);
    // The button must exist in the layout; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_goback, "method 'goBackToETCSummary'");
    viewBtnGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBackToETCSummary(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeBankPayResultActivity target = this.target;
    // Clearing target first makes any later unbind call fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconResult = null;
    target.mPayAmount = null;
    target.mPayTransId = null;
    target.mPayResult = null;

    viewBtnGoback.setOnClickListener(null);
    viewBtnGoback = null;
  }
}
