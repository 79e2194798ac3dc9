/*
 * ButterKnife view binding for the result fragment: the constructor looks up each annotated id
 * under the inflated root and assigns it to the matching package-private field, and unbind clears
 * those fields and the target once.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class QuickPayResultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; null marks the bindings as cleared.
   */
  private QuickPayResultFragment target;

  @UiThread
  public QuickPayResultFragment_ViewBinding(QuickPayResultFragment target, View source) {
    this.target = target;

    // The required lookups throw when an id is absent, and the typed variant also throws when the
    // view has the wrong type; the quoted field name goes into that error message.
    target.mPayResultIcon = Utils.findRequiredViewAsType(source, R.id.pay_result_icon, "field 'mPayResultIcon'", ImageView.class);
    target.mPayResultText = Utils.findRequiredViewAsType(source, R.id.pay_result_text, "field 'mPayResultText'", TextView.class);
    target.mPayResultTextDescription = Utils.findRequiredViewAsType(source, R.id.pay_result_text_description, "field 'mPayResultTextDescription'", TextView.class);
    target.mPayResultOptions = Utils.findRequiredViewAsType(source, R.id.pay_result_options, "field 'mPayResultOptions'", LinearLayout.class);
    // Row containers stay plain View, since the fragment reads their child TextViews itself.
    target.mPayResultAmount = Utils.findRequiredView(source, R.id.pay_result_amount, "field 'mPayResultAmount'");
    target.mPayResultName = Utils.findRequiredView(source, R.id.pay_result_name, "field 'mPayResultName'");
    target.mPayResultTime = Utils.findRequiredView(source, R.id.pay_result_time, "field 'mPayResultTime'");
    target.mPayResultMethod = Utils.findRequiredView(source, R.id.pay_result_method, "field 'mPayResultMethod'");
    target.mPayResultComplete = Utils.findRequiredViewAsType(source, R.id.pay_result_complete, "field 'mPayResultComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickPayResultFragment target = this.target;
    // A second unbind throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayResultIcon = null;
    target.mPayResultText = null;
    target.mPayResultTextDescription = null;
    target.mPayResultOptions = null;
    target.mPayResultAmount = null;
    target.mPayResultName = null;
    target.mPayResultTime = null;
    target.mPayResultMethod = null;
    target.mPayResultComplete = null;
  }
}
