/*
 * Wires a LoginView to its layout. The constructor looks up each required child view by resource
 * id, checks its class and stores it in the matching LoginView field. It also attaches debounced
 * click listeners to the two login-mode tabs, and both listeners forward to target.onItemClick.
 * unbind reverses this: it nulls every field it set and detaches both listeners, and it may run
 * only once per binding.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.ui.view.SimpleCountTimerView;

public class LoginView_ViewBinding implements Unbinder {
  /**
   * Set while the binding is live and null after unbind; unbind checks it to reject a second call.
   */
  private LoginView target;

  /**
   * Kept apart from target.mBtnAccountLogin so unbind can still reach the tab and remove its
   * listener after the target's fields are nulled.
   */
  private View viewAccountLogin;

  private View viewMobilPhoneLogin;

  @UiThread
  public LoginView_ViewBinding(LoginView target) {
    // Uses the LoginView itself as the root to search, so every id below must be inside that
    // view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public LoginView_ViewBinding(final LoginView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    // Looked up untyped first because the same view both fills a field and gets a listener;
    // castView then checks that it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.btn_account_login, "field 'mBtnAccountLogin' and method 'onItemClick'");
    target.mBtnAccountLogin = Utils.castView(view, R.id.btn_account_login, "field 'mBtnAccountLogin'", RelativeLayout.class);
    viewAccountLogin = view;
    // DebouncingOnClickListener drops a click that arrives right after an accepted one, so a fast
    // double tap reaches onItemClick once. Both tabs share onItemClick, which must tell them apart
    // by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mobil_phone_login, "field 'mBtnMobilPhoneLogin' and method 'onItemClick'");
    target.mBtnMobilPhoneLogin = Utils.castView(view, R.id.btn_mobil_phone_login, "field 'mBtnMobilPhoneLogin'", RelativeLayout.class);
    viewMobilPhoneLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onItemClick(clicked);
      }
    });
    target.mBtnAccountLoginText = Utils.findRequiredViewAsType(source, R.id.btn_account_login_text, "field 'mBtnAccountLoginText'", TextView.class);
    target.mBtnMobilPhoneLoginText = Utils.findRequiredViewAsType(source, R.id.btn_mobil_phone_login_text, "field 'mBtnMobilPhoneLoginText'", TextView.class);
    // The two indicators are bound as plain View, so any view class in the layout is accepted for
    // them.
    target.mAccountIndicator = Utils.findRequiredView(source, R.id.account_indicator, "field 'mAccountIndicator'");
    target.mMobileIndicator = Utils.findRequiredView(source, R.id.mobile_indicator, "field 'mMobileIndicator'");
    target.mAccountItem = Utils.findRequiredViewAsType(source, R.id.account_item, "field 'mAccountItem'", LoginEditView.class);
    target.mPasswordItem = Utils.findRequiredViewAsType(source, R.id.password_item, "field 'mPasswordItem'", LoginEditView.class);
    target.mLayoutAccountLogin = Utils.findRequiredViewAsType(source, R.id.layout_account_login, "field 'mLayoutAccountLogin'", LinearLayout.class);
    target.mMobilPhoneItem = Utils.findRequiredViewAsType(source, R.id.mobil_phone_item, "field 'mMobilPhoneItem'", MobileLoginEditView.class);
    target.mCheckCodeItem = Utils.findRequiredViewAsType(source, R.id.check_code_item, "field 'mCheckCodeItem'", MobileLoginEditView.class);
    target.mBtnGetCheckCode = Utils.findRequiredViewAsType(source, R.id.btn_get_check_code, "field 'mBtnGetCheckCode'", SimpleCountTimerView.class);
    target.mLayoutMobilPhoneLogin = Utils.findRequiredViewAsType(source, R.id.layout_mobil_phone_login, "field 'mLayoutMobilPhoneLogin'", LinearLayout.class);
    target.mCheckboxRememberPassword = Utils.findRequiredViewAsType(source, R.id.checkbox_remember_password, "field 'mCheckboxRememberPassword'", CheckBox.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mContactCustomService = Utils.findRequiredViewAsType(source, R.id.label_contact_custom_service, "field 'mContactCustomService'", TextView.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.register, "field 'mRegister'", TextView.class);
    target.checkbox_read = Utils.findRequiredViewAsType(source, R.id.checkbox_read, "field 'checkbox_read'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginView target = this.target;
    // A second call throws instead of silently nulling fields on a view that may have been bound
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets below, so the binding counts as spent even if a later step
    // fails.
    this.target = null;

    target.mBtnClose = null;
    target.mBtnAccountLogin = null;
    target.mBtnMobilPhoneLogin = null;
    target.mBtnAccountLoginText = null;
    target.mBtnMobilPhoneLoginText = null;
    target.mAccountIndicator = null;
    target.mMobileIndicator = null;
    target.mAccountItem = null;
    target.mPasswordItem = null;
    target.mLayoutAccountLogin = null;
    target.mMobilPhoneItem = null;
    target.mCheckCodeItem = null;
    target.mBtnGetCheckCode = null;
    target.mLayoutMobilPhoneLogin = null;
    target.mCheckboxRememberPassword = null;
    target.mBtnLogin = null;
    target.mContactCustomService = null;
    target.mRegister = null;
    target.checkbox_read = null;

    // Detaching the listeners through this binding's own references releases the anonymous
    // listeners, which hold target.
    viewAccountLogin.setOnClickListener(null);
    viewAccountLogin = null;
    viewMobilPhoneLogin.setOnClickListener(null);
    viewMobilPhoneLogin = null;
  }
}
