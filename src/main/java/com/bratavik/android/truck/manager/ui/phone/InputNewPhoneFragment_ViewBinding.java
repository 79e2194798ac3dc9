/*
 * Generated ButterKnife binder for InputNewPhoneFragment's three views, set in the constructor and
 * nulled by unbind.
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

public class InputNewPhoneFragment_ViewBinding implements Unbinder {
  private InputNewPhoneFragment target;

  /**
   * A missing or wrongly typed view makes the constructor throw, naming the field in the message.
   */
  @UiThread
  public InputNewPhoneFragment_ViewBinding(InputNewPhoneFragment target, View source) {
    this.target = target;

    target.mPhoneLabel = Utils.findRequiredViewAsType(source, R.id.phone_label, "field 'mPhoneLabel'", TextView.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputNewPhoneFragment target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the old views.
    target.mPhoneLabel = null;
    target.mInputPhone = null;
    target.mNext = null;
  }
}
