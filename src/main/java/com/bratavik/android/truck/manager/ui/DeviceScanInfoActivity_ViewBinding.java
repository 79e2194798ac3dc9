/*
 * Connects views from the activity's layout to fields of DeviceScanInfoActivity and sends clicks
 * from five views to activity.onViewClicked through debouncing listeners. Either constructor does
 * all the binding at once, and the one-argument form uses the window's decor view as the lookup
 * root. The View fields keep the click targets so that unbind can detach their listeners later.
 * unbind then clears every activity field and this binding's own references, and it must be called
 * at most once.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.AutoFitGridView;
import com.bratavik.android.truck.manager.ui.message.DividerView;

public class DeviceScanInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DeviceScanInfoActivity activity;

  /**
   * Each click-target field below stays null when its id is absent from the layout, and unbind
   * uses that null to skip it.
   */
  private View bindButton;

  private View unbindButton;

  private View saveButton;

  private View reScanButton;

  private View errorPromptView;

  /**
   * Uses the decor view as the root, so ids are looked up across the whole window content.
   */
  @UiThread
  public DeviceScanInfoActivity_ViewBinding(DeviceScanInfoActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DeviceScanInfoActivity_ViewBinding(final DeviceScanInfoActivity activity, View source) {
    this.activity = activity;

    View view;
    // Optional lookups leave the field null when the layout has no such id, so the activity must
    // check these fields for null before using them.
    activity.mIvDeviceImg = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.iv_device_img, "field 'mIvDeviceImg'", ImageView.class);
    activity.mTvDeviceName = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
    activity.mTvDeviceNum = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_device_num, "field 'mTvDeviceNum'", TextView.class);
    activity.mLlBindGroup = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_bind_group, "field 'mLlBindGroup'", LinearLayout.class);
    activity.mContainerHasBindDevice = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.container_has_bind_device, "field 'mContainerHasBindDevice'", LinearLayout.class);
    activity.mContainerUnbind = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.container_unbind, "field 'mContainerUnbind'", LinearLayout.class);
    activity.mTvLineName = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_line_name, "field 'mTvLineName'", TextView.class);
    activity.mTvCompatCarType = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_compat_car_type, "field 'mTvCompatCarType'", TextView.class);
    activity.mCarTypeHint = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_car_type_hint, "field 'mCarTypeHint'", TextView.class);
    activity.mTvCarNum = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_car_num, "field 'mTvCarNum'", TextView.class);
    activity.mGvCarnumContent = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.gv_carnum_content, "field 'mGvCarnumContent'", AutoFitGridView.class);
    // The view is looked up once and then cast, so the same instance becomes both the typed field
    // and the view whose click listener is stored for unbind.
    view = source.findViewById(R.id.btn_bind);
    activity.mBtnBind = butterknife.internal.Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", Button.class);
    if (view != null) {
      bindButton = view;
      // ButterKnife's DebouncingOnClickListener ignores repeated clicks in quick succession, so a
      // double tap reaches onViewClicked once.
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              // All five click targets share onViewClicked, so the activity tells them apart by
              // the id of v.
              activity.onViewClicked(v);
            }
          });
    }
    activity.mDividerDash = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.v_divide, "field 'mDividerDash'", DividerView.class);
    view = source.findViewById(R.id.unbind_btn);
    activity.mUnbind = butterknife.internal.Utils.castView(view, R.id.unbind_btn, "field 'mUnbind'", Button.class);
    if (view != null) {
      unbindButton = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              activity.onViewClicked(v);
            }
          });
    }
    activity.mCarNumberInput = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.input_car_number, "field 'mCarNumberInput'", TextView.class);
    view = source.findViewById(R.id.btn_save);
    activity.mBindSave = butterknife.internal.Utils.castView(view, R.id.btn_save, "field 'mBindSave'", Button.class);
    if (view != null) {
      saveButton = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              activity.onViewClicked(v);
            }
          });
    }
    activity.mEmptyView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.device_error_empty_view, "field 'mEmptyView'", EmptyView.class);
    activity.mReScanContent = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.device_error_re_scan, "field 'mReScanContent'", LinearLayout.class);
    // The re-scan button and the error prompt have no activity field; only their click listeners
    // are bound.
    view = source.findViewById(R.id.device_error_re_scan_btn);
    if (view != null) {
      reScanButton = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              activity.onViewClicked(v);
            }
          });
    }
    view = source.findViewById(R.id.device_error_prompt);
    if (view != null) {
      errorPromptView = view;
      view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
              activity.onViewClicked(v);
            }
          });
    }
  }

  /**
   * Each activity field is set back to null and each stored click target loses its listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceScanInfoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before anything else, so a repeated call fails at the null check
    // above instead of clearing fields twice.
    this.activity = null;

    activity.mIvDeviceImg = null;
    activity.mTvDeviceName = null;
    activity.mTvDeviceNum = null;
    activity.mLlBindGroup = null;
    activity.mContainerHasBindDevice = null;
    activity.mContainerUnbind = null;
    activity.mTvLineName = null;
    activity.mTvCompatCarType = null;
    activity.mCarTypeHint = null;
    activity.mTvCarNum = null;
    activity.mGvCarnumContent = null;
    activity.mBtnBind = null;
    activity.mDividerDash = null;
    activity.mUnbind = null;
    activity.mCarNumberInput = null;
    activity.mBindSave = null;
    activity.mEmptyView = null;
    activity.mReScanContent = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    if (bindButton != null) {
      bindButton.setOnClickListener(null);
      bindButton = null;
    }
    if (unbindButton != null) {
      unbindButton.setOnClickListener(null);
      unbindButton = null;
    }
    if (saveButton != null) {
      saveButton.setOnClickListener(null);
      saveButton = null;
    }
    if (reScanButton != null) {
      reScanButton.setOnClickListener(null);
      reScanButton = null;
    }
    if (errorPromptView != null) {
      errorPromptView.setOnClickListener(null);
      errorPromptView = null;
    }
  }
}
