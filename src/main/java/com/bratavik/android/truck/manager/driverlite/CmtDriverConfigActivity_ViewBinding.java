/*
 * Binds the view fields of CmtDriverConfigActivity to views found by id, and clears them again in
 * unbind, following the Butter Knife binding pattern. The one-argument constructor searches the
 * activity's decor view. unbind can be called only once per binding.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;

public class CmtDriverConfigActivity_ViewBinding implements Unbinder {
  private CmtDriverConfigActivity target;

  @UiThread
  public CmtDriverConfigActivity_ViewBinding(CmtDriverConfigActivity target) {
    // Searches the whole window of the activity for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CmtDriverConfigActivity_ViewBinding(CmtDriverConfigActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.mDriverAll = Utils.findRequiredViewAsType(source, R.id.driver_all, "field 'mDriverAll'", LinearLayout.class);
    target.mDriverAllImg = Utils.findRequiredViewAsType(source, R.id.driver_all_img_select, "field 'mDriverAllImg'", ImageView.class);
    target.mDriverPartly = Utils.findRequiredViewAsType(source, R.id.driver_partly, "field 'mDriverPartly'", RelativeLayout.class);
    target.mDriverPartlyImg = Utils.findRequiredViewAsType(source, R.id.driver_partly_img_select, "field 'mDriverPartlyImg'", ImageView.class);
    target.mDriverAvailableNumber = Utils.findRequiredViewAsType(source, R.id.driver_available_number, "field 'mDriverAvailableNumber'", TextView.class);
    target.mDriverWatchOut = Utils.findRequiredViewAsType(source, R.id.driver_watch_out, "field 'mDriverWatchOut'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CmtDriverConfigActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null removes the activity's references to its views.
    target.mDriverAll = null;
    target.mDriverAllImg = null;
    target.mDriverPartly = null;
    target.mDriverPartlyImg = null;
    target.mDriverAvailableNumber = null;
    target.mDriverWatchOut = null;
    target.mEmptyView = null;
  }
}
