/*
 * Connects SettingActivity to its layout. For seven ids it finds each required view under a root
 * view, puts six of them into the activity's @BindView fields after a type check, and gives all
 * seven a debounced click listener that calls onSettingClick. The views are also kept here so that
 * unbind can detach their listeners and clear the activity's fields, and unbind may run only once.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Also marks the bound state: non-null from construction until unbind, which checks it to reject
   * a second call.
   */
  private SettingActivity activity;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View fixPasswordView;
  private View logOutView;
  private View displaySysMsgView;
  private View notificationView;
  private View aliasSettingView;
  private View notificationRulesView;
  private View contactServiceView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity activity) {
    // Uses the window's decor view as the root, so lookups reach the whole content set by
    // setContentView.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws if the id is not under source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.fix_password, "field 'mChangePassword' and method 'onSettingClick'");
    // castView checks that the view is a MyTruckManagerItemView before it is assigned to the
    // field.
    activity.mChangePassword = Utils.castView(view, R.id.fix_password, "field 'mChangePassword'", MyTruckManagerItemView.class);
    fixPasswordView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not run onSettingClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_settings, "field 'mLogOut' and method 'onSettingClick'");
    activity.mLogOut = Utils.castView(view, R.id.logout_settings, "field 'mLogOut'", MyTruckManagerItemView.class);
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_sys_msg_settings, "field 'display_sys_msg_settings' and method 'onSettingClick'");
    activity.display_sys_msg_settings = Utils.castView(view, R.id.display_sys_msg_settings, "field 'display_sys_msg_settings'", MyTruckManagerItemView.class);
    displaySysMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_settings, "field 'mNotification' and method 'onSettingClick'");
    activity.mNotification = Utils.castView(view, R.id.notification_settings, "field 'mNotification'", MyTruckManagerItemView.class);
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_settings, "field 'mAliasSetting' and method 'onSettingClick'");
    activity.mAliasSetting = Utils.castView(view, R.id.display_settings, "field 'mAliasSetting'", MyTruckManagerItemView.class);
    aliasSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_rules_settings, "field 'mNotificationRules' and method 'onSettingClick'");
    activity.mNotificationRules = Utils.castView(view, R.id.notification_rules_settings, "field 'mNotificationRules'", MyTruckManagerItemView.class);
    notificationRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSettingClick(p0);
      }
    });
    // This view has no activity field and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.account_info_contact_custom_service, "method 'onSettingClick'");
    contactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onSettingClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity activity = this.activity;
    if (activity == null) {
      // A second unbind fails here, before it would reach the views already set to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field resets, so any later unbind sees null and fails fast.
    this.activity = null;

    activity.mChangePassword = null;
    activity.mLogOut = null;
    activity.display_sys_msg_settings = null;
    activity.mNotification = null;
    activity.mAliasSetting = null;
    activity.mNotificationRules = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    fixPasswordView.setOnClickListener(null);
    fixPasswordView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    displaySysMsgView.setOnClickListener(null);
    displaySysMsgView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    aliasSettingView.setOnClickListener(null);
    aliasSettingView = null;
    notificationRulesView.setOnClickListener(null);
    notificationRulesView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
  }
}
