package com.bratavik.android.truck.manager.ui.traffic;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;

/**
 * Fills the activity's view fields from its layout, sends the clicks of its items to onItemClick,
 * and clears both again on unbind.
 */
public class TrafficTruckEditActivity_ViewBinding implements Unbinder {
  private TrafficTruckEditActivity target;

  private View[] clickViews;

  @UiThread
  public TrafficTruckEditActivity_ViewBinding(TrafficTruckEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficTruckEditActivity_ViewBinding(final TrafficTruckEditActivity target, View source) {
    this.target = target;
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mScrollView'", ScrollView.class);
    target.mTruckNum = Utils.findRequiredViewAsType(source, R.id.label_truck_num, "field 'mTruckNum'", TextView.class);
    target.mAlias = Utils.findRequiredViewAsType(source, R.id.label_alias, "field 'mAlias'", TextView.class);
    target.mCityChoose = Utils.findRequiredViewAsType(source, R.id.item_city_choose, "field 'mCityChoose'", TextView.class);
    target.mCitySupport = Utils.findRequiredViewAsType(source, R.id.city_support_alert, "field 'mCitySupport'", TextView.class);
    target.mBrandChoose = Utils.findRequiredViewAsType(source, R.id.item_brand_choose, "field 'mBrandChoose'", TextView.class);
    target.mTypeAndLengthLayout = Utils.findRequiredViewAsType(source, R.id.type_and_length_layout, "field 'mTypeAndLengthLayout'", LinearLayout.class);
    target.mTruckLengthChoose = Utils.findRequiredViewAsType(source, R.id.item_truck_length, "field 'mTruckLengthChoose'", TextView.class);
    target.mTruckTypeChoose = Utils.findRequiredViewAsType(source, R.id.item_truck_type, "field 'mTruckTypeChoose'", TextView.class);
    target.mChooseCityLayout = Utils.findRequiredViewAsType(source, R.id.choose_city_layout, "field 'mChooseCityLayout'", LinearLayout.class);
    target.mVehicleEdit = Utils.findRequiredViewAsType(source, R.id.item_vehicle_edit, "field 'mVehicleEdit'", EditText.class);
    target.mVehicleNumWrong = Utils.findRequiredViewAsType(source, R.id.vehicle_num_wrong, "field 'mVehicleNumWrong'", TextView.class);
    target.mEngineEdit = Utils.findRequiredViewAsType(source, R.id.item_engine_edit, "field 'mEngineEdit'", EditText.class);
    target.mEngineNumWrong = Utils.findRequiredViewAsType(source, R.id.engine_num_wrong, "field 'mEngineNumWrong'", TextView.class);
    target.mLicensePlateType = Utils.findRequiredViewAsType(source, R.id.item_license_plate_type_choose, "field 'mLicensePlateType'", TextView.class);
    target.mSaveTextView = Utils.findRequiredViewAsType(source, R.id.truck_info_save, "field 'mSaveTextView'", TextView.class);

    int[] clickIds = {R.id.item_city_choose, R.id.item_brand_choose, R.id.item_truck_type, R.id.item_truck_length, R.id.item_license_plate_type_choose, R.id.alert_truck_num, R.id.item_frame_guide, R.id.item_engine_guide, R.id.truck_info_save};
    clickViews = new View[clickIds.length];
    for (int i = 0; i < clickIds.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, clickIds[i], "method 'onItemClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onItemClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficTruckEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mScrollView = null;
    target.mTruckNum = null;
    target.mAlias = null;
    target.mCityChoose = null;
    target.mCitySupport = null;
    target.mBrandChoose = null;
    target.mTypeAndLengthLayout = null;
    target.mTruckLengthChoose = null;
    target.mTruckTypeChoose = null;
    target.mChooseCityLayout = null;
    target.mVehicleEdit = null;
    target.mVehicleNumWrong = null;
    target.mEngineEdit = null;
    target.mEngineNumWrong = null;
    target.mLicensePlateType = null;
    target.mSaveTextView = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
