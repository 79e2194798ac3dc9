/*
 * Binds the security settings screen's seven item views into fields of a SecuritySettingActivity
 * and wires five of them to its onSettingClick handler, using ButterKnife's Unbinder contract. The
 * constructor looks up each view by id under a root view, casts it to MyTruckManagerItemView and
 * stores it on the activity. For the five clickable items it also keeps a private reference and
 * attaches a debouncing listener that forwards the clicked view. unbind() reverses this once: it
 * clears the activity fields, then detaches and drops the listeners.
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

public class SecuritySettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private SecuritySettingActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners it attached.
   */
  private View viewChangePassword;

  private View viewUpdatePhone;

  private View viewAccountDelete;

  private View viewPermissionReset;

  private View viewPermissionCheck;

  @UiThread
  public SecuritySettingActivity_ViewBinding(SecuritySettingActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required-view lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecuritySettingActivity_ViewBinding(final SecuritySettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is missing, and the description string names
    // the field and method in that message; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.fix_password, "field 'mChangePassword' and method 'onSettingClick'");
    target.mChangePassword = Utils.castView(view, R.id.fix_password, "field 'mChangePassword'", MyTruckManagerItemView.class);
    viewChangePassword = view;
    // Passes the clicked view through, so a single onSettingClick serves all five items and has to
    // tell them apart by view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    // Bound as a field only, with no listener, so taps on this item never reach onSettingClick;
    // mAccountAuth below is handled the same way.
    target.mOpenDoubleCheck = Utils.findRequiredViewAsType(source, R.id.open_double_check_settings, "field 'mOpenDoubleCheck'", MyTruckManagerItemView.class);
    view = Utils.findRequiredView(source, R.id.update_phone, "field 'mUpdatePhone' and method 'onSettingClick'");
    target.mUpdatePhone = Utils.castView(view, R.id.update_phone, "field 'mUpdatePhone'", MyTruckManagerItemView.class);
    viewUpdatePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    target.mAccountAuth = Utils.findRequiredViewAsType(source, R.id.account_auth, "field 'mAccountAuth'", MyTruckManagerItemView.class);
    view = Utils.findRequiredView(source, R.id.account_delete, "field 'account_delete' and method 'onSettingClick'");
    target.account_delete = Utils.castView(view, R.id.account_delete, "field 'account_delete'", MyTruckManagerItemView.class);
    viewAccountDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemViewPermissionReset, "field 'itemViewPermissionReset' and method 'onSettingClick'");
    target.itemViewPermissionReset = Utils.castView(view, R.id.itemViewPermissionReset, "field 'itemViewPermissionReset'", MyTruckManagerItemView.class);
    viewPermissionReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemViewPermissionCheck, "field 'itemViewPermissionCheck' and method 'onSettingClick'");
    target.itemViewPermissionCheck = Utils.castView(view, R.id.itemViewPermissionCheck, "field 'itemViewPermissionCheck'", MyTruckManagerItemView.class);
    viewPermissionCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecuritySettingActivity target = this.target;
    // A second call throws instead of touching the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangePassword = null;
    target.mOpenDoubleCheck = null;
    target.mUpdatePhone = null;
    target.mAccountAuth = null;
    target.account_delete = null;
    target.itemViewPermissionReset = null;
    target.itemViewPermissionCheck = null;

    // Removing listeners matters because each anonymous listener captures the target activity.
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewUpdatePhone.setOnClickListener(null);
    viewUpdatePhone = null;
    viewAccountDelete.setOnClickListener(null);
    viewAccountDelete = null;
    viewPermissionReset.setOnClickListener(null);
    viewPermissionReset = null;
    viewPermissionCheck.setOnClickListener(null);
    viewPermissionCheck = null;
  }
}
