/*
 * Binds TruckDetail's view fields to views looked up by id inside a source view, using
 * ButterKnife's Utils helpers. A missing id or a view of the wrong class stops binding at that
 * field, and the error names the field. The TruckGeneralDecor binding runs first on the same
 * target and source, and then the detail's own fields are filled. unbind() reverses this: it nulls
 * every detail field and then calls the parent. The stored target acts as the state flag, so once
 * it is null, any further unbind() is rejected.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class TruckDetail_ViewBinding extends TruckGeneralDecor_ViewBinding {
  /**
   * Set in the constructor and nulled only in unbind; the null check there relies on it.
   */
  private TruckDetail target;

  @UiThread
  public TruckDetail_ViewBinding(TruckDetail target, View source) {
    // Java requires this call first; it runs the TruckGeneralDecor binding before any detail field
    // below is looked up.
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the given class,
    // so a layout without one of these views stops binding at that field.
    target.mTopPromptView = Utils.findRequiredViewAsType(source, R.id.top_prompt_view, "field 'mTopPromptView'", TextView.class);
    target.mCarNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'mCarNum'", TextView.class);
    target.mSignDriver = Utils.findRequiredViewAsType(source, R.id.sign_driver, "field 'mSignDriver'", TextView.class);
    // mAddGroup reads add_group_in_detail here, while the card binding uses add_group_in_card, so
    // each layout must keep its own id.
    target.mAddGroup = Utils.findRequiredViewAsType(source, R.id.add_group_in_detail, "field 'mAddGroup'", TextView.class);
    target.mExceptionPrompt = Utils.findRequiredViewAsType(source, R.id.exception_prompt, "field 'mExceptionPrompt'", TextView.class);
    target.mCurrentState = Utils.findRequiredViewAsType(source, R.id.current_state, "field 'mCurrentState'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mShareAddress = Utils.findRequiredViewAsType(source, R.id.share_address, "field 'mShareAddress'", TextView.class);
    target.mTruckStatusInfo = Utils.findRequiredViewAsType(source, R.id.truck_status_info, "field 'mTruckStatusInfo'", TextView.class);
    // mAlias binds alias_text here, while the card binding uses alias for its mAlias.
    target.mAlias = Utils.findRequiredViewAsType(source, R.id.alias_text, "field 'mAlias'", TextView.class);
    // The mileage and consumption values use ids ending in _text, while their rows, such as
    // mAllMileageLayout, use _layout ids.
    target.mDailyMileage = Utils.findRequiredViewAsType(source, R.id.today_mileage_text, "field 'mDailyMileage'", TextView.class);
    target.mAllMileage = Utils.findRequiredViewAsType(source, R.id.truck_mileage_text, "field 'mAllMileage'", TextView.class);
    target.mAllMileageLayout = Utils.findRequiredViewAsType(source, R.id.truck_mileage_layout, "field 'mAllMileageLayout'", RelativeLayout.class);
    target.mThreeDaysOilConsumption = Utils.findRequiredViewAsType(source, R.id.three_days_oil_consumption_text, "field 'mThreeDaysOilConsumption'", TextView.class);
    target.mHundredOilConsumption = Utils.findRequiredViewAsType(source, R.id.hundred_oil_consumption_text, "field 'mHundredOilConsumption'", TextView.class);
    // Voltage and engine speed each bind four views in the same pattern: row layout, tip text,
    // icon and value text.
    target.mVoltageLayout = Utils.findRequiredViewAsType(source, R.id.voltage_layout, "field 'mVoltageLayout'", RelativeLayout.class);
    target.mVoltageTip = Utils.findRequiredViewAsType(source, R.id.voltage_tip, "field 'mVoltageTip'", TextView.class);
    target.mVoltageIcon = Utils.findRequiredViewAsType(source, R.id.voltage_icon, "field 'mVoltageIcon'", ImageView.class);
    target.mVoltage = Utils.findRequiredViewAsType(source, R.id.voltage_text, "field 'mVoltage'", TextView.class);
    target.mEngineSpeedLayout = Utils.findRequiredViewAsType(source, R.id.engine_speed_layout, "field 'mEngineSpeedLayout'", RelativeLayout.class);
    target.mEngineSpeedTip = Utils.findRequiredViewAsType(source, R.id.engine_speed_tip, "field 'mEngineSpeedTip'", TextView.class);
    target.mEngineSpeedIcon = Utils.findRequiredViewAsType(source, R.id.engine_speed_icon, "field 'mEngineSpeedIcon'", ImageView.class);
    target.mEngineSpeed = Utils.findRequiredViewAsType(source, R.id.engine_speed_text, "field 'mEngineSpeed'", TextView.class);
    target.mPromptView = Utils.findRequiredViewAsType(source, R.id.prompt_text, "field 'mPromptView'", TextView.class);
    target.mOilLayoutContainer = Utils.findRequiredViewAsType(source, R.id.oil_layout_container, "field 'mOilLayoutContainer'", LinearLayout.class);
    target.mFuelChargeTimes = Utils.findRequiredViewAsType(source, R.id.fuel_charge_text, "field 'mFuelChargeTimes'", TextView.class);
    // mLostOilTimes uses lost_oil_exception_text, and its row mLostOilLayout uses
    // less_oil_exception_layout; the two ids have different prefixes, so renaming either in the
    // layout breaks its lookup.
    target.mLostOilTimes = Utils.findRequiredViewAsType(source, R.id.lost_oil_exception_text, "field 'mLostOilTimes'", TextView.class);
    target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'mLocationLayout'", RelativeLayout.class);
    target.mAliasLayout = Utils.findRequiredViewAsType(source, R.id.alias_layout, "field 'mAliasLayout'", RelativeLayout.class);
    target.mRestOilLayout = Utils.findRequiredViewAsType(source, R.id.rest_oil_layout, "field 'mRestOilLayout'", RelativeLayout.class);
    target.mLostOilLayout = Utils.findRequiredViewAsType(source, R.id.less_oil_exception_layout, "field 'mLostOilLayout'", RelativeLayout.class);
    target.mFuelChargeLayout = Utils.findRequiredViewAsType(source, R.id.fuel_charge_layout, "field 'mFuelChargeLayout'", RelativeLayout.class);
    target.mTrace = Utils.findRequiredViewAsType(source, R.id.trace, "field 'mTrace'", TextView.class);
    target.mReplay = Utils.findRequiredViewAsType(source, R.id.replay, "field 'mReplay'", TextView.class);
    target.mTakePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'mTakePhoto'", TextView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", TextView.class);
    // findRequiredView takes no class here, so mWhitePage is bound as a plain View and its type is
    // not checked.
    target.mWhitePage = Utils.findRequiredView(source, R.id.white_page, "field 'mWhitePage'");
    target.mTemTitle = Utils.findRequiredViewAsType(source, R.id.tem_title, "field 'mTemTitle'", TextView.class);
    target.mTemLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_temp_container, "field 'mTemLayoutContainer'", LinearLayout.class);
    // mTemOne to mTemFour are bound as LinearLayouts, each looked up from source on its own rather
    // than through mTemLayoutContainer.
    target.mTemOne = Utils.findRequiredViewAsType(source, R.id.tem_one, "field 'mTemOne'", LinearLayout.class);
    target.mTemTwo = Utils.findRequiredViewAsType(source, R.id.tem_two, "field 'mTemTwo'", LinearLayout.class);
    target.mTemThree = Utils.findRequiredViewAsType(source, R.id.tem_three, "field 'mTemThree'", LinearLayout.class);
    target.mTemFour = Utils.findRequiredViewAsType(source, R.id.tem_four, "field 'mTemFour'", LinearLayout.class);
    // Like mWhitePage, the two place-holder lines are fetched without a type.
    target.mPlaceHolderLineOne = Utils.findRequiredView(source, R.id.place_holder_line_one, "field 'mPlaceHolderLineOne'");
    target.mPlaceHolderLineTwo = Utils.findRequiredView(source, R.id.place_holder_line_two, "field 'mPlaceHolderLineTwo'");
    target.mGate = Utils.findRequiredViewAsType(source, R.id.gate, "field 'mGate'", TextView.class);
    target.mCompressor = Utils.findRequiredViewAsType(source, R.id.compressor, "field 'mCompressor'", TextView.class);
    target.mMoreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'mMoreInfo'", TextView.class);
    // The three charging and surplus texts after mBatteryInfo are also looked up from source, not
    // from that container.
    target.mBatteryInfo = Utils.findRequiredViewAsType(source, R.id.container_battery_info, "field 'mBatteryInfo'", LinearLayout.class);
    target.mAccuChargingText = Utils.findRequiredViewAsType(source, R.id.accumulative_charging_text, "field 'mAccuChargingText'", TextView.class);
    // surplus_elec_text is the same id that the card binding assigns to mElecText.
    target.mSurplusElecText = Utils.findRequiredViewAsType(source, R.id.surplus_elec_text, "field 'mSurplusElecText'", TextView.class);
    target.mAccuChargingTimeText = Utils.findRequiredViewAsType(source, R.id.accumulative_charging_time_text, "field 'mAccuChargingTimeText'", TextView.class);
    // The detail's oil set differs from the card's: it has a main flag text and a vice
    // LinearLayout, and no tip views.
    target.tv_vice_rest_oil = Utils.findRequiredViewAsType(source, R.id.tv_vice_rest_oil, "field 'tv_vice_rest_oil'", TextView.class);
    target.tv_main_rest_oil = Utils.findRequiredViewAsType(source, R.id.tv_main_rest_oil, "field 'tv_main_rest_oil'", TextView.class);
    target.tv_main_rest_oil_flag = Utils.findRequiredViewAsType(source, R.id.tv_main_rest_oil_flag, "field 'tv_main_rest_oil_flag'", TextView.class);
    target.ll_vice_rest_oil = Utils.findRequiredViewAsType(source, R.id.ll_vice_rest_oil, "field 'll_vice_rest_oil'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TruckDetail target = this.target;
    // Catches a second unbind; without this check, the local target would be null and the field
    // writes below would throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call hits the guard above.
    this.target = null;

    // Nulling each field drops TruckDetail's references to the bound views; the list matches the
    // constructor's one for one, in the same order.
    target.mTopPromptView = null;
    target.mCarNum = null;
    target.mSignDriver = null;
    target.mAddGroup = null;
    target.mExceptionPrompt = null;
    target.mCurrentState = null;
    target.mAddress = null;
    target.mShareAddress = null;
    target.mTruckStatusInfo = null;
    target.mAlias = null;
    target.mDailyMileage = null;
    target.mAllMileage = null;
    target.mAllMileageLayout = null;
    target.mThreeDaysOilConsumption = null;
    target.mHundredOilConsumption = null;
    target.mVoltageLayout = null;
    target.mVoltageTip = null;
    target.mVoltageIcon = null;
    target.mVoltage = null;
    target.mEngineSpeedLayout = null;
    target.mEngineSpeedTip = null;
    target.mEngineSpeedIcon = null;
    target.mEngineSpeed = null;
    target.mPromptView = null;
    target.mOilLayoutContainer = null;
    target.mFuelChargeTimes = null;
    target.mLostOilTimes = null;
    target.mLocationLayout = null;
    target.mAliasLayout = null;
    target.mRestOilLayout = null;
    target.mLostOilLayout = null;
    target.mFuelChargeLayout = null;
    target.mTrace = null;
    target.mReplay = null;
    target.mTakePhoto = null;
    target.mVideo = null;
    target.mWhitePage = null;
    target.mTemTitle = null;
    target.mTemLayoutContainer = null;
    target.mTemOne = null;
    target.mTemTwo = null;
    target.mTemThree = null;
    target.mTemFour = null;
    target.mPlaceHolderLineOne = null;
    target.mPlaceHolderLineTwo = null;
    target.mGate = null;
    target.mCompressor = null;
    target.mMoreInfo = null;
    target.mBatteryInfo = null;
    target.mAccuChargingText = null;
    target.mSurplusElecText = null;
    target.mAccuChargingTimeText = null;
    target.tv_vice_rest_oil = null;
    target.tv_main_rest_oil = null;
    target.tv_main_rest_oil_flag = null;
    target.ll_vice_rest_oil = null;

    // The parent's fields are released after the detail's own, the reverse of the order in the
    // constructor.
    super.unbind();
  }
}
