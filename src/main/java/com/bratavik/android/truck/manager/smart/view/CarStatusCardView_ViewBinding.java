/*
 * ButterKnife binder for CarStatusCardView that assigns the card's package-private view fields.
 * The constructor looks up each id in the source view tree and stores the view on the target.
 * findRequiredViewAsType and findRequiredView throw when an id is missing, and the typed lookup
 * also checks the class. The quoted field name is used in that error message. unbind nulls every
 * field and may run only once per binder.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class CarStatusCardView_ViewBinding implements Unbinder {

  private CarStatusCardView target;

  @UiThread
  public CarStatusCardView_ViewBinding(CarStatusCardView target) {
    // The one-argument form searches the target's own view tree, whereas CarStatusCardView binds
    // against its inflated child view through the two-argument form.
    this(target, target);
  }

  @UiThread
  public CarStatusCardView_ViewBinding(CarStatusCardView target, View source) {
    this.target = target;

    target.mCarNum = Utils
        .findRequiredViewAsType(source, R.id.car_num, "field 'mCarNum'", TextView.class);
    target.mCarStatus = Utils
        .findRequiredViewAsType(source, R.id.status_info, "field 'mCarStatus'", TextView.class);
    target.mGasCost = Utils
        .findRequiredViewAsType(source, R.id.gas_cost, "field 'mGasCost'", TextView.class);
    // The row and arrow are kept as plain View because the card only sets their visibility and
    // click listeners.
    target.mSecurityEventRow = Utils
        .findRequiredView(source, R.id.security_event_row, "field 'mSecurityEventRow'");
    target.mSecurityContent = Utils.findRequiredViewAsType(source, R.id.security_event_content,
        "field 'mSecurityContent'", TextView.class);
    target.mSecurityEventArrow = Utils
        .findRequiredView(source, R.id.security_event_arrow, "field 'mSecurityEventArrow'");
    target.mExpireInfoContainer = Utils.findRequiredViewAsType(source, R.id.expire_info_container,
        "field 'mExpireInfoContainer'", LinearLayout.class);
    target.mMileage = Utils
        .findRequiredViewAsType(source, R.id.mileage, "field 'mMileage'", TextView.class);
    target.mLocationInfo = Utils
        .findRequiredViewAsType(source, R.id.location_info, "field 'mLocationInfo'", TextView.class);
    target.mBasicInfoArrow =
        Utils.findRequiredView(source, R.id.basic_status_arrow, "field 'mBasicInfoArrow'");
    target.mBasicInfoRow =
        Utils.findRequiredView(source, R.id.basic_info_row, "field 'mBasicInfoRow'");
  }

  @CallSuper
  @Override
  public void unbind() {
    CarStatusCardView target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.mCarNum = null;
    target.mCarStatus = null;
    target.mGasCost = null;
    target.mSecurityEventRow = null;
    target.mSecurityContent = null;
    target.mSecurityEventArrow = null;
    target.mExpireInfoContainer = null;
    target.mMileage = null;
    target.mLocationInfo = null;
    target.mBasicInfoArrow = null;
    target.mBasicInfoRow = null;
  }
}
