/*
 * Looks up SmartBar's message TextView and icon ImageView by resource id when constructed, failing
 * if either is absent, and clears both fields and its own target reference on unbind.
 */
package com.bratavik.android.truck.manager.smart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SmartBar_ViewBinding implements Unbinder {
  private SmartBar target;

  @UiThread
  public SmartBar_ViewBinding(SmartBar target) {
    // Uses the SmartBar itself as the root view that is searched for both children.
    this(target, target);
  }

  @UiThread
  public SmartBar_ViewBinding(SmartBar target, View source) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mSmartIcon = Utils.findRequiredViewAsType(source, R.id.smart_icon, "field 'mSmartIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartBar target = this.target;
    // A second unbind call fails here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mSmartIcon = null;
  }
}
