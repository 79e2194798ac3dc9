/*
 * Sets CarServiceCombineCardView's mContainer to the LinearLayout with id
 * car_service_combine_container, searching the card itself or a given source view, and clears it
 * on unbind. A missing view or a view of another type fails at bind time.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class CarServiceCombineCardView_ViewBinding implements Unbinder {
    private CarServiceCombineCardView target;

    @UiThread
    public CarServiceCombineCardView_ViewBinding(CarServiceCombineCardView target) {
        this(target, target);
    }

    @UiThread
    public CarServiceCombineCardView_ViewBinding(CarServiceCombineCardView target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.car_service_combine_container, "field 'mContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarServiceCombineCardView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
    }
}
