/*
 * Wires the RecyclerView with id manage_view into AppModuleManageActivity.mRecyclerView for Butter
 * Knife; the one-argument constructor searches the window's decor view. unbind clears both the
 * field and the stored target.
 */
package com.bratavik.android.truck.manager.ui;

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
    // Because the target is cleared below, a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
