/*
 * Sets CarSecuritySateItemView's mDivider to the view with id divider and clears it on unbind; the
 * one-argument constructor searches the target itself, the two-argument one searches the given
 * source view.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class CarSecuritySateItemView_ViewBinding implements Unbinder {
    private CarSecuritySateItemView target;

    @UiThread
    public CarSecuritySateItemView_ViewBinding(CarSecuritySateItemView target) {
        this(target, target);
    }

    @UiThread
    public CarSecuritySateItemView_ViewBinding(CarSecuritySateItemView target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from the source, so a row layout without a
        // divider fails at bind time.
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CarSecuritySateItemView target = this.target;
        // The target reference is cleared first, so a second unbind throws instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDivider = null;
    }
}
