/*
 * Binds AccountAuthActivity's web container and auth button from the layout and sends button taps
 * to onViewClicked through a debouncing listener. Both lookups are required and throw when a view
 * is missing or has the wrong type. unbind clears the fields and the button's listener, and throws
 * if it is called again.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class AccountAuthActivity_ViewBinding implements Unbinder {
  private AccountAuthActivity target;

  private View viewBtAuth;

  @UiThread
  public AccountAuthActivity_ViewBinding(AccountAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAuthActivity_ViewBinding(final AccountAuthActivity target, View source) {
    this.target = target;

    View view;
    target.mFlWebContainer = Utils.findRequiredViewAsType(source, R.id.fl_web_container, "field 'mFlWebContainer'", FrameLayout.class);
    // A single lookup fills mBtAuth and receives the listener; the description string names both
    // uses for error messages.
    view = Utils.findRequiredView(source, R.id.bt_auth, "field 'mBtAuth' and method 'onViewClicked'");
    target.mBtAuth = Utils.castView(view, R.id.bt_auth, "field 'mBtAuth'", Button.class);
    viewBtAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target becomes null before the fields are cleared, so a second unbind fails the null check.
    AccountAuthActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mFlWebContainer = null;
    target.mBtAuth = null;

    viewBtAuth.setOnClickListener(null);
    viewBtAuth = null;
  }
}
