/*
 * ButterKnife binder for GasCostCardView. The constructor finds the item container, which must be
 * a LinearLayout, and the check-more view in the source tree, and throws if either is missing.
 * unbind clears the target reference first and then both fields, and throws if it is called a
 * second time.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class GasCostCardView_ViewBinding implements Unbinder {

  private GasCostCardView target;

  @UiThread
  public GasCostCardView_ViewBinding(GasCostCardView target) {
    // With one argument, the target itself is used as the view tree to search.
    this(target, target);
  }

  @UiThread
  public GasCostCardView_ViewBinding(GasCostCardView target, View source) {
    this.target = target;

    target.mContainer =
        Utils.findRequiredViewAsType(source, R.id.gas_cost_state_container, "field 'mContainer'",
            LinearLayout.class);
    target.mCheckMore = Utils.findRequiredView(source, R.id.check_more, "field 'mCheckMore'");
  }

  @CallSuper
  @Override
  public void unbind() {
    GasCostCardView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a repeated unbind fail the null check.
    this.target = null;

    target.mContainer = null;
    target.mCheckMore = null;
  }
}
