/*
 * Connects AccountInfoActivity's annotated fields and click handler to views in its inflated
 * layout, using ButterKnife's internal helpers. The constructor finds each required id, casting
 * where a field has a type, and gives the three clickable rows debouncing listeners that forward
 * to onAccountInfoItemClick. It keeps those rows so unbind can detach them. unbind clears the
 * activity's view fields and the listeners, and works only once.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.AccountInfoItemView;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;

public class AccountInfoActivity_ViewBinding implements Unbinder {
  private AccountInfoActivity target;

  private View fixPasswordView;

  private View logoutView;

  private View contactServiceView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  @UiThread
  public AccountInfoActivity_ViewBinding(AccountInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mLoginName = Utils.findRequiredViewAsType(source, R.id.account_login_name, "field 'mLoginName'", AccountInfoItemView.class);
    target.mOrg = Utils.findRequiredViewAsType(source, R.id.account_org, "field 'mOrg'", AccountInfoItemView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mName'", AccountInfoItemView.class);
    target.mMobile = Utils.findRequiredViewAsType(source, R.id.account_mobile, "field 'mMobile'", AccountInfoItemView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'mEmail'", AccountInfoItemView.class);
    // This row is both a field and a click target, so it is found once, cast for the field and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.fix_password, "field 'mChangePassword' and method 'onAccountInfoItemClick'");
    target.mChangePassword = Utils.castView(view, R.id.fix_password, "field 'mChangePassword'", MyTruckManagerItemView.class);
    fixPasswordView = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat taps before they reach the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountInfoItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_settings, "field 'mLogOut' and method 'onAccountInfoItemClick'");
    target.mLogOut = Utils.castView(view, R.id.logout_settings, "field 'mLogOut'", MyTruckManagerItemView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountInfoItemClick(v);
      }
    });
    // The contact row has no field, so it is only found and given a listener.
    view = Utils.findRequiredView(source, R.id.account_info_contact_custom_service, "method 'onAccountInfoItemClick'");
    contactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccountInfoItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoActivity target = this.target;
    // this.target is cleared right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginName = null;
    target.mOrg = null;
    target.mName = null;
    target.mMobile = null;
    target.mEmail = null;
    target.mChangePassword = null;
    target.mLogOut = null;

    // Removing the listeners stops these views from holding references to the activity through
    // their click handlers.
    fixPasswordView.setOnClickListener(null);
    fixPasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
  }
}
