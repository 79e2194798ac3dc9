/*
 * Binds the nine annotated view fields of DriverRankFragment to views looked up by resource ID,
 * and clears them again. The inject method handles the fields one at a time: it looks up each view
 * and then casts it to the field's type. The reset method sets the same nine fields back to null.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

// Generated code from Butter Knife. Do not modify!
public class DriverRankFragment$$ViewInjector<T extends DriverRankFragment> implements ButterKnife.Injector<T> {
  /**
   * For each field, findRequiredView fails with Butter Knife's error if the ID is absent from
   * source, and the quoted field name is used in that message; castView then converts the found
   * view to the declared field type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driver_rank_head_name, "field 'mHeadName'");
    target.mHeadName = finder.castView(view, R.id.driver_rank_head_name, "field 'mHeadName'");
    view = finder.findRequiredView(source, R.id.driver_rank_head_value, "field 'mHeadValue'");
    target.mHeadValue = finder.castView(view, R.id.driver_rank_head_value, "field 'mHeadValue'");
    view = finder.findRequiredView(source, R.id.driver_rank_head_add_sign, "field 'mHeadAddSign'");
    target.mHeadAddSign = finder.castView(view, R.id.driver_rank_head_add_sign, "field 'mHeadAddSign'");
    view = finder.findRequiredView(source, R.id.external_head_layout, "field 'mExternalHeadViewLayout'");
    target.mExternalHeadViewLayout = finder.castView(view, R.id.external_head_layout, "field 'mExternalHeadViewLayout'");
    view = finder.findRequiredView(source, R.id.external_head_name, "field 'mExternalHeadName'");
    target.mExternalHeadName = finder.castView(view, R.id.external_head_name, "field 'mExternalHeadName'");
    view = finder.findRequiredView(source, R.id.external_head_value, "field 'mExternalHeadValue'");
    target.mExternalHeadValue = finder.castView(view, R.id.external_head_value, "field 'mExternalHeadValue'");
    view = finder.findRequiredView(source, R.id.external_head_add_sign, "field 'mExternalHeadAddSign'");
    target.mExternalHeadAddSign = finder.castView(view, R.id.external_head_add_sign, "field 'mExternalHeadAddSign'");
    view = finder.findRequiredView(source, R.id.driver_rank_update_product_view, "field 'mUpdateProductView'");
    target.mUpdateProductView = finder.castView(view, R.id.driver_rank_update_product_view, "field 'mUpdateProductView'");
    view = finder.findRequiredView(source, R.id.driver_rank_have_no_oil_hard_ware, "field 'mHaveNoOilHardWareView'");
    target.mHaveNoOilHardWareView = finder.castView(view, R.id.driver_rank_have_no_oil_hard_ware, "field 'mHaveNoOilHardWareView'");
  }

  /**
   * Nulls every field that inject set, so the fragment holds no view references after its layout
   * is released; a field added to inject must also be added here.
   */
  @Override public void reset(T target) {
    target.mHeadName = null;
    target.mHeadValue = null;
    target.mHeadAddSign = null;
    target.mExternalHeadViewLayout = null;
    target.mExternalHeadName = null;
    target.mExternalHeadValue = null;
    target.mExternalHeadAddSign = null;
    target.mUpdateProductView = null;
    target.mHaveNoOilHardWareView = null;
  }
}
