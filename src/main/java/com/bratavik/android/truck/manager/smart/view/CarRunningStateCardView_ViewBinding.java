/*
 * ButterKnife binding that looks up the container and check-more views in a source view and stores
 * them in the card's fields, then clears them again on unbind.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class CarRunningStateCardView_ViewBinding implements Unbinder {
    private CarRunningStateCardView target;

    @UiThread
    public CarRunningStateCardView_ViewBinding(CarRunningStateCardView target) {
        // The card itself serves as the view tree to search.
        this(target, target);
    }

    @UiThread
    public CarRunningStateCardView_ViewBinding(CarRunningStateCardView target, View source) {
        this.target = target;

        // These required lookups throw when the id is missing from the layout.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.car_running_state_container,
                "field 'mContainer'", LinearLayout.class);
        target.mCheckMore = Utils.findRequiredView(source, R.id.check_more, "field 'mCheckMore'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CarRunningStateCardView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.mContainer = null;
        target.mCheckMore = null;
    }
}
