/*
 * Connects LocationCardView's annotated fields to views found by id, and later releases them. The
 * constructor looks up each id under source and assigns the result to the matching field, failing
 * if a required view is absent or of the wrong type. unbind clears the fields and can succeed only
 * once.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class LocationCardView_ViewBinding implements Unbinder {
    private LocationCardView target;

    @UiThread
    public LocationCardView_ViewBinding(LocationCardView target) {
        // Searches the target view itself for the ids, which suits a layout that was inflated into
        // it.
        this(target, target);
    }

    @UiThread
    public LocationCardView_ViewBinding(LocationCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with the quoted field name in its message, when the id is
        // missing or the view is not of the given class.
        target.mCarNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'mCarNum'", TextView.class);
        target.mStatusInfo = Utils.findRequiredViewAsType(source, R.id.status_info, "field 'mStatusInfo'", TextView.class);
        target.mDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'mDriverInfo'", TextView.class);
        target.mLocationInfo = Utils.findRequiredViewAsType(source, R.id.location_info, "field 'mLocationInfo'", TextView.class);
        // Fields typed as plain View use findRequiredView, which checks only that the view exists.
        target.mTimeRow = Utils.findRequiredView(source, R.id.time_row, "field 'mTimeRow'");
        target.mTimeInfo = Utils.findRequiredViewAsType(source, R.id.time_info, "field 'mTimeInfo'", TextView.class);
        target.mSpeedInfoRow = Utils.findRequiredView(source, R.id.speed_info_row, "field 'mSpeedInfoRow'");
        target.mSpeedInfo = Utils.findRequiredViewAsType(source, R.id.speed_info, "field 'mSpeedInfo'", TextView.class);
        target.mLastLocationRow = Utils.findRequiredView(source, R.id.last_location_row, "field 'mLastLocationRow'");
        target.mLastLocationInfo = Utils.findRequiredViewAsType(source, R.id.last_location_info, "field 'mLastLocationInfo'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.location_web_view, "field 'mWebView'", UntouchableWebView.class);
        target.mCheckMore = Utils.findRequiredView(source, R.id.check_more, "field 'mCheckMore'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationCardView target = this.target;
        // target is set to null before the fields are cleared, so a second unbind fails this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field removes the card's references to its views.
        target.mCarNum = null;
        target.mStatusInfo = null;
        target.mDriverInfo = null;
        target.mLocationInfo = null;
        target.mTimeRow = null;
        target.mTimeInfo = null;
        target.mSpeedInfoRow = null;
        target.mSpeedInfo = null;
        target.mLastLocationRow = null;
        target.mLastLocationInfo = null;
        target.mWebView = null;
        target.mCheckMore = null;
    }
}
