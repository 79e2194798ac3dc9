/*
 * Connects BindPhoneInputFragment to its layout. The constructor finds the phone field and four
 * text views by id in the inflated view, checks their types and stores them in the fragment's
 * fields; unbind reverses this.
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

public class BindPhoneInputFragment_ViewBinding implements Unbinder {
  private BindPhoneInputFragment target;

  @UiThread
  public BindPhoneInputFragment_ViewBinding(BindPhoneInputFragment target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when its id is absent or the view is of
    // another type.
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mAuthCode'", TextView.class);
    target.mPattenAlert = Utils.findRequiredViewAsType(source, R.id.patten_alert, "field 'mPattenAlert'", TextView.class);
    target.mChangeAccount = Utils.findRequiredViewAsType(source, R.id.change_account, "field 'mChangeAccount'", TextView.class);
    target.mAbandon = Utils.findRequiredViewAsType(source, R.id.label_abandon, "field 'mAbandon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneInputFragment target = this.target;
    // Unbinding twice throws IllegalStateException; the target reference is dropped before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPhone = null;
    target.mAuthCode = null;
    target.mPattenAlert = null;
    target.mChangeAccount = null;
    target.mAbandon = null;
  }
}
