/*
 * Sets CarSecurityStateCardView's container and check-more fields from views found by id in the
 * source and clears both on unbind. The one-argument constructor uses the card itself as the
 * search root.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class CarSecurityStateCardView_ViewBinding implements Unbinder {
    private CarSecurityStateCardView target;

    @UiThread
    public CarSecurityStateCardView_ViewBinding(CarSecurityStateCardView target) {
        this(target, target);
    }

    @UiThread
    public CarSecurityStateCardView_ViewBinding(CarSecurityStateCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType both requires the view and checks it is a LinearLayout, so a
        // missing id or a wrong type fails here rather than later in setData.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.car_security_state_container, "field 'mContainer'", LinearLayout.class);
        target.mCheckMore = Utils.findRequiredView(source, R.id.check_more, "field 'mCheckMore'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CarSecurityStateCardView target = this.target;
        // Clearing target before the fields makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mCheckMore = null;
    }
}
