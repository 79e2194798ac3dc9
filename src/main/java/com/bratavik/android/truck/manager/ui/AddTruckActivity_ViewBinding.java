/*
 * Binds the view fields of AddTruckActivity to views found by id and routes clicks on the three
 * guide icons to onGuideClick. Binding happens in the constructor, and unbind clears every field
 * and listener again; unbind may run only once per binding.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;

public class AddTruckActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AddTruckActivity mTarget;

  /**
   * Kept so unbind can remove the click listeners set on them.
   */
  private View mFrameGuideView;
  private View mEngineGuideView;
  private View mCarTypeGuideView;

  /**
   * Searches the whole window through its decor view, so the content view must already be set when
   * this runs.
   */
  @UiThread
  public AddTruckActivity_ViewBinding(AddTruckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTruckActivity_ViewBinding(final AddTruckActivity target, View source) {
    this.mTarget = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so layout and fields must match.
    target.mInputCarNumber = Utils.findRequiredViewAsType(source, R.id.input_car_number, "field \'mInputCarNumber\'", TextView.class);
    target.mLicenseView = Utils.findRequiredViewAsType(source, R.id.item_license, "field \'mLicenseView\'", TextView.class);
    target.mCarTypeView = Utils.findRequiredViewAsType(source, R.id.item_car_type, "field \'mCarTypeView\'", TextView.class);
    target.mVehicleView = Utils.findRequiredViewAsType(source, R.id.item_vehicle, "field \'mVehicleView\'", EditText.class);
    target.mEngineView = Utils.findRequiredViewAsType(source, R.id.item_engine, "field \'mEngineView\'", EditText.class);
    target.mRuncertView = Utils.findRequiredViewAsType(source, R.id.item_runcert, "field \'mRuncertView\'", TextView.class);
    target.mOwnerView = Utils.findRequiredViewAsType(source, R.id.item_car_owner, "field \'mOwnerView\'", EditText.class);
    target.mUsageView = Utils.findRequiredViewAsType(source, R.id.item_car_usage, "field \'mUsageView\'", EditText.class);
    target.mBrandView = Utils.findRequiredViewAsType(source, R.id.item_car_brand, "field \'mBrandView\'", TextView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.truck_info_save, "field \'mSaveBtn\'", TextView.class);
    target.mOcrBtn = Utils.findRequiredViewAsType(source, R.id.truck_info_ocr, "field \'mOcrBtn\'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field \'mEmptyView\'", EmptyView.class);
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field \'mContentView\'");
    target.mBtnGroup = Utils.findRequiredView(source, R.id.control_btns, "field \'mBtnGroup\'");
    View view;
    view = Utils.findRequiredView(source, R.id.item_frame_guide, "method \'onGuideClick\'");
    mFrameGuideView = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap opens
    // one guide dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGuideClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_engine_guide, "method \'onGuideClick\'");
    mEngineGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGuideClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_car_type_guide, "method \'onGuideClick\'");
    mCarTypeGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onGuideClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTruckActivity target = this.mTarget;
    // A second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mInputCarNumber = null;
    target.mLicenseView = null;
    target.mCarTypeView = null;
    target.mVehicleView = null;
    target.mEngineView = null;
    target.mRuncertView = null;
    target.mOwnerView = null;
    target.mUsageView = null;
    target.mBrandView = null;
    target.mSaveBtn = null;
    target.mOcrBtn = null;
    target.mEmptyView = null;
    target.mContentView = null;
    target.mBtnGroup = null;

    // Listeners are detached before the view references are dropped.
    mFrameGuideView.setOnClickListener(null);
    mFrameGuideView = null;
    mEngineGuideView.setOnClickListener(null);
    mEngineGuideView = null;
    mCarTypeGuideView.setOnClickListener(null);
    mCarTypeGuideView = null;
  }
}
