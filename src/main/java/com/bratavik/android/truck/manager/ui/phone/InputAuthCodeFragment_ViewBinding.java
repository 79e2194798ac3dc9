/*
 * Generated ButterKnife binder that fills InputAuthCodeFragment's five view fields from an
 * inflated layout and clears them on unbind.
 */
package com.bratavik.android.truck.manager.ui.phone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.CountTimerView;

public class InputAuthCodeFragment_ViewBinding implements Unbinder {
  private InputAuthCodeFragment target;

  /**
   * Each lookup is required: if an id is absent or its view has another type, construction throws
   * with the quoted field name in the message.
   */
  @UiThread
  public InputAuthCodeFragment_ViewBinding(InputAuthCodeFragment target, View source) {
    this.target = target;

    target.mTitleLabel = Utils.findRequiredViewAsType(source, R.id.title_label, "field 'mTitleLabel'", TextView.class);
    target.mPhoneLabel = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'mPhoneLabel'", TextView.class);
    target.mInputAuthCode = Utils.findRequiredViewAsType(source, R.id.auth_code_input, "field 'mInputAuthCode'", EditText.class);
    target.mTimerView = Utils.findRequiredViewAsType(source, R.id.count_timer, "field 'mTimerView'", CountTimerView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.next, "field 'mConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAuthCodeFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree.
    target.mTitleLabel = null;
    target.mPhoneLabel = null;
    target.mInputAuthCode = null;
    target.mTimerView = null;
    target.mConfirm = null;
  }
}
