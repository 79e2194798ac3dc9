/*
 * Sets CarServiceExpirationCardView's container and check-more fields from views found by id and
 * clears both on unbind. The single-argument constructor treats the card itself as the source
 * view.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class CarServiceExpirationCardView_ViewBinding implements Unbinder {
    private CarServiceExpirationCardView target;

    @UiThread
    public CarServiceExpirationCardView_ViewBinding(CarServiceExpirationCardView target) {
        this(target, target);
    }

    @UiThread
    public CarServiceExpirationCardView_ViewBinding(CarServiceExpirationCardView target, View source) {
        this.target = target;

        // The container must exist and be a LinearLayout; either failure stops binding here with
        // an error naming the field.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.car_service_expiration_container, "field 'mContainer'", LinearLayout.class);
        target.mCheckMore = Utils.findRequiredView(source, R.id.check_more, "field 'mCheckMore'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CarServiceExpirationCardView target = this.target;
        // Once target is null the binding is spent, and further unbind calls throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.mCheckMore = null;
    }
}
