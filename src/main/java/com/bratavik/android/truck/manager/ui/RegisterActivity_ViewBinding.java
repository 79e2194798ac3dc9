/*
 * Fills RegisterActivity's nine view fields from the layout through ButterKnife and clears them
 * all again on unbind. Every lookup requires the view to exist with the expected type, and this
 * class attaches no click listeners.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.CountTimerView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Roots the lookups at the window's decor view, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has a different class. Layout ids and field types therefore have to change
    // together.
    target.mInputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'mInputAccount'", EditText.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhone'", EditText.class);
    // The auth-code sender is looked up as a CountTimerView, so the target field must accept that
    // type.
    target.mAuthCode = Utils.findRequiredViewAsType(source, R.id.send_auth_code, "field 'mAuthCode'", CountTimerView.class);
    target.mInputAuthCode = Utils.findRequiredViewAsType(source, R.id.input_auth_code, "field 'mInputAuthCode'", EditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.error_alert, "field 'mErrorMessage'", TextView.class);
    target.mReadCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_read, "field 'mReadCheckbox'", CheckBox.class);
    target.mServiceProtocol = Utils.findRequiredViewAsType(source, R.id.service_protocol, "field 'mServiceProtocol'", TextView.class);
    target.mPrivacyProtocol = Utils.findRequiredViewAsType(source, R.id.privacy_protocol, "field 'mPrivacyProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // The target reference is dropped first, so a second call throws even though the fields below
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputAccount = null;
    target.mInputPhone = null;
    target.mAuthCode = null;
    target.mInputAuthCode = null;
    target.mConfirm = null;
    target.mErrorMessage = null;
    target.mReadCheckbox = null;
    target.mServiceProtocol = null;
    target.mPrivacyProtocol = null;
  }
}
