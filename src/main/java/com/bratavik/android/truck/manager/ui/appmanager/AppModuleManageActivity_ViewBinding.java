/*
 * Binds the activity's mRecyclerView to the view with id manage_view, searching either the
 * window's decor view or a given root view. Utils.findRequiredViewAsType fails if that view is
 * missing or has the wrong type. unbind clears the field and the stored target, so a second call
 * throws.
 */
package com.bratavik.android.truck.manager.ui.appmanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class AppModuleManageActivity_ViewBinding implements Unbinder {
  private AppModuleManageActivity target;

  @UiThread
  public AppModuleManageActivity_ViewBinding(AppModuleManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppModuleManageActivity_ViewBinding(AppModuleManageActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppModuleManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
