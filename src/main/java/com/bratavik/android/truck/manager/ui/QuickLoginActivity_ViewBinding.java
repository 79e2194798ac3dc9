/*
 * Connects QuickLoginActivity's views and clicks through ButterKnife. The constructor looks up the
 * two text fields and the submit button, and routes submit and cancel clicks through debounced
 * listeners to login and cancel. unbind undoes each of these steps.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class QuickLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private QuickLoginActivity target;

  /**
   * Kept only so unbind can detach the submit listener.
   */
  private View submitView;

  /**
   * The negative button has no field on the activity, so this reference is the only way to remove
   * its listener.
   */
  private View cancelView;

  @UiThread
  public QuickLoginActivity_ViewBinding(QuickLoginActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuickLoginActivity_ViewBinding(final QuickLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.edt_user_name, "field 'mUserName'", EditText.class);
    target.mUserPassword = Utils.findRequiredViewAsType(source, R.id.edt_user_password, "field 'mUserPassword'", EditText.class);
    // One lookup serves both the mSubmit field and the login click listener.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'mSubmit' and method 'login'");
    target.mSubmit = Utils.castView(view, R.id.btn_positive, "field 'mSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_negative, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickLoginActivity target = this.target;
    // A second unbind throws instead of silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mUserPassword = null;
    target.mSubmit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
