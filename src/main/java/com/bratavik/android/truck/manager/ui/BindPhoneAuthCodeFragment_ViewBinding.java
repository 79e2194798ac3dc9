/*
 * Connects BindPhoneAuthCodeFragment to its layout. The constructor looks up four views by id in
 * the inflated view, checks each one's type and assigns it to the fragment's field, and unbind
 * clears those fields again.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.CountTimerView;

public class BindPhoneAuthCodeFragment_ViewBinding implements Unbinder {
  private BindPhoneAuthCodeFragment target;

  @UiThread
  public BindPhoneAuthCodeFragment_ViewBinding(BindPhoneAuthCodeFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type.
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mInputPhone'", EditText.class);
    target.mAlertLabel = Utils.findRequiredViewAsType(source, R.id.text_alert_msg, "field 'mAlertLabel'", TextView.class);
    target.mSendCode = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'mSendCode'", CountTimerView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneAuthCodeFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, so the binding cannot be
    // reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPhone = null;
    target.mAlertLabel = null;
    target.mSendCode = null;
    target.mConfirm = null;
  }
}
