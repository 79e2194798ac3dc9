/*
 * Binds QuickPayAuthVerifyFragment's view fields to the views of its inflated layout and clears
 * them again on unbind, following the ButterKnife binder pattern. The constructor looks up each
 * required id in the source view, casts it to the field's type and assigns it to the target. A
 * missing view or a wrong type makes the lookup throw, and the quoted field name appears in that
 * error. The fields must be visible to this class, so they cannot be private.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.ui.view.NumberTypeEditText;
import com.bratavik.android.truck.manager.quickpay.ui.view.SimpleCountTimerView;

public class QuickPayAuthVerifyFragment_ViewBinding implements Unbinder {
  private QuickPayAuthVerifyFragment target;

  @UiThread
  public QuickPayAuthVerifyFragment_ViewBinding(QuickPayAuthVerifyFragment target, View source) {
    this.target = target;

    target.mPattenAlert = Utils.findRequiredViewAsType(source, R.id.patten_alert, "field 'mPattenAlert'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", NumberTypeEditText.class);
    target.mInputAuthCode = Utils.findRequiredViewAsType(source, R.id.input_auth_code, "field 'mInputAuthCode'", NumberTypeEditText.class);
    target.mGetSmsCodeView = Utils.findRequiredViewAsType(source, R.id.count_timer, "field 'mGetSmsCodeView'", SimpleCountTimerView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_auth, "field 'mConfirmBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickPayAuthVerifyFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPattenAlert = null;
    target.mInputPhone = null;
    target.mInputAuthCode = null;
    target.mGetSmsCodeView = null;
    target.mConfirmBtn = null;
  }
}
