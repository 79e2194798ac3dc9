/*
 * Connects WeBankPayActivity to its layout: it finds the password field and confirm button by id
 * and sends debounced clicks on the button to onConfirmClick. unbind clears those references and
 * the listener, and may run only once.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.melvitix.powerenter.PEEditText;

public class WeBankPayActivity_ViewBinding implements Unbinder {
  private WeBankPayActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewBtnConfirm;

  @UiThread
  public WeBankPayActivity_ViewBinding(WeBankPayActivity target) {
    // Uses the window's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeBankPayActivity_ViewBinding(final WeBankPayActivity target, View source) {
    this.target = target;

    View view;
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.deal_password, "field 'mPassword'", PEEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirmClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeBankPayActivity target = this.target;
    // A second unbind fails, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassword = null;
    target.mBtnConfirm = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
