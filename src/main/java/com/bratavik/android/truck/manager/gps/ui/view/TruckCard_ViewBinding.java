/*
 * Binds TruckCard's view fields to views looked up by id inside a source view, using ButterKnife's
 * Utils helpers. A missing id or a view of the wrong class stops binding at that field, and the
 * error names the field. The TruckGeneralDecor binding runs first on the same target and source,
 * and then the card's own fields are filled. unbind() reverses this: it nulls the card's fields
 * and then calls the parent. The stored target acts as the state flag, so any unbind() after the
 * first is rejected.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class TruckCard_ViewBinding extends TruckGeneralDecor_ViewBinding {
  /**
   * Set in the constructor and nulled in unbind; the null check there relies on this.
   */
  private TruckCard target;

  @UiThread
  public TruckCard_ViewBinding(TruckCard target, View source) {
    // Java requires this call first; it runs the TruckGeneralDecor binding before any card field
    // below is looked up.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.mCardContent = Utils.findRequiredViewAsType(source, R.id.card_content, "field 'mCardContent'", RelativeLayout.class);
    target.mUnfoldBtn = Utils.findRequiredViewAsType(source, R.id.unfold_btn, "field 'mUnfoldBtn'", ImageView.class);
    target.mCarNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'mCarNum'", TextView.class);
    target.mCurrentState = Utils.findRequiredViewAsType(source, R.id.current_state, "field 'mCurrentState'", TextView.class);
    target.mDiagnose = Utils.findRequiredViewAsType(source, R.id.diagnose, "field 'mDiagnose'", TextView.class);
    target.mAlias = Utils.findRequiredViewAsType(source, R.id.alias, "field 'mAlias'", TextView.class);
    target.mSignDriver = Utils.findRequiredViewAsType(source, R.id.sign_driver, "field 'mSignDriver'", TextView.class);
    target.mPositionInfo = Utils.findRequiredViewAsType(source, R.id.position_info, "field 'mPositionInfo'", TextView.class);
    target.mShareAddress = Utils.findRequiredViewAsType(source, R.id.share_address, "field 'mShareAddress'", TextView.class);
    target.mTruckStatusInfo = Utils.findRequiredViewAsType(source, R.id.truck_status_info, "field 'mTruckStatusInfo'", TextView.class);
    // Field names and ids need not match: mExpiredInfo binds service_status_out_of_date, and
    // mAddGroup binds add_group_in_card, not the detail's add_group_in_detail.
    target.mExpiredInfo = Utils.findRequiredViewAsType(source, R.id.service_status_out_of_date, "field 'mExpiredInfo'", TextView.class);
    target.mAddGroup = Utils.findRequiredViewAsType(source, R.id.add_group_in_card, "field 'mAddGroup'", TextView.class);
    target.mTrace = Utils.findRequiredViewAsType(source, R.id.trace, "field 'mTrace'", TextView.class);
    target.mReplay = Utils.findRequiredViewAsType(source, R.id.replay, "field 'mReplay'", TextView.class);
    target.mTakePhoto = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'mTakePhoto'", TextView.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // mElecText uses surplus_elec_text, the same id that the detail binding assigns to
    // mSurplusElecText.
    target.mLayoutElectrombile = Utils.findRequiredViewAsType(source, R.id.layout_electrombile, "field 'mLayoutElectrombile'", LinearLayout.class);
    target.mElecImage = Utils.findRequiredViewAsType(source, R.id.surplus_elec_image, "field 'mElecImage'", ImageView.class);
    target.mElecText = Utils.findRequiredViewAsType(source, R.id.surplus_elec_text, "field 'mElecText'", TextView.class);
    target.mElecStatus = Utils.findRequiredViewAsType(source, R.id.surplus_elec_status, "field 'mElecStatus'", TextView.class);
    // The card's oil views include tip views for both main and vice values, unlike the detail
    // binding.
    target.iv_oil_tip = Utils.findRequiredViewAsType(source, R.id.iv_oil_tip, "field 'iv_oil_tip'", ImageView.class);
    target.tv_vice_rest_oil = Utils.findRequiredViewAsType(source, R.id.tv_vice_rest_oil, "field 'tv_vice_rest_oil'", TextView.class);
    target.tv_vice_rest_oil_tip = Utils.findRequiredViewAsType(source, R.id.tv_vice_rest_oil_tip, "field 'tv_vice_rest_oil_tip'", TextView.class);
    target.tv_main_rest_oil = Utils.findRequiredViewAsType(source, R.id.tv_main_rest_oil, "field 'tv_main_rest_oil'", TextView.class);
    target.tv_main_rest_oil_tip = Utils.findRequiredViewAsType(source, R.id.tv_main_rest_oil_tip, "field 'tv_main_rest_oil_tip'", TextView.class);
    target.ll_rest_oil = Utils.findRequiredViewAsType(source, R.id.ll_rest_oil, "field 'll_rest_oil'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TruckCard target = this.target;
    // Catches a second unbind; without this check, the local target would be null and the field
    // writes below would throw a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes so any later call hits the guard above.
    this.target = null;

    // Nulling each field drops the card's references to the bound views; the list matches the
    // constructor's one for one.
    target.mCardContent = null;
    target.mUnfoldBtn = null;
    target.mCarNum = null;
    target.mCurrentState = null;
    target.mDiagnose = null;
    target.mAlias = null;
    target.mSignDriver = null;
    target.mPositionInfo = null;
    target.mShareAddress = null;
    target.mTruckStatusInfo = null;
    target.mExpiredInfo = null;
    target.mAddGroup = null;
    target.mTrace = null;
    target.mReplay = null;
    target.mTakePhoto = null;
    target.mVideo = null;
    target.mProgressBar = null;
    target.mLayoutElectrombile = null;
    target.mElecImage = null;
    target.mElecText = null;
    target.mElecStatus = null;
    target.iv_oil_tip = null;
    target.tv_vice_rest_oil = null;
    target.tv_vice_rest_oil_tip = null;
    target.tv_main_rest_oil = null;
    target.tv_main_rest_oil_tip = null;
    target.ll_rest_oil = null;

    // The parent's fields are released after the card's own, the reverse of the order in the
    // constructor.
    super.unbind();
  }
}
