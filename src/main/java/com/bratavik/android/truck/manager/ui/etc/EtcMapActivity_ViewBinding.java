/*
 * Binds EtcMapActivity's seven panel TextViews: each id is looked up in a source view and cast to
 * TextView. unbind clears those fields and the target reference. A target can be unbound once
 * only.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class EtcMapActivity_ViewBinding implements Unbinder {
    private EtcMapActivity target;

    @UiThread
    public EtcMapActivity_ViewBinding(EtcMapActivity target) {
        // With no source given, lookups run against the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EtcMapActivity_ViewBinding(EtcMapActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or of the wrong type.
        target.mCarNum = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNum'", TextView.class);
        target.mRate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'mRate'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
        target.mInStationValue = Utils.findRequiredViewAsType(source, R.id.in_station_value, "field 'mInStationValue'", TextView.class);
        target.mOutStationValue = Utils.findRequiredViewAsType(source, R.id.out_station_value, "field 'mOutStationValue'", TextView.class);
        target.mChargeValue = Utils.findRequiredViewAsType(source, R.id.charge_value, "field 'mChargeValue'", TextView.class);
        target.mMileageValue = Utils.findRequiredViewAsType(source, R.id.mileage_value, "field 'mMileageValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EtcMapActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCarNum = null;
        target.mRate = null;
        target.mDate = null;
        target.mInStationValue = null;
        target.mOutStationValue = null;
        target.mChargeValue = null;
        target.mMileageValue = null;
    }
}
