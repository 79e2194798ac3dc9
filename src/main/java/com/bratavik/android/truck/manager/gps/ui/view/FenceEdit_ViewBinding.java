/*
 * Binds FenceEdit's annotated view fields: the constructor finds each id in the source view and
 * casts it to the field's type, and ButterKnife's required lookup throws if a view is missing or
 * has the wrong type. unbind() sets every field back to null.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class FenceEdit_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the guard that detects a second unbind.
   */
  private FenceEdit target;

  @UiThread
  public FenceEdit_ViewBinding(FenceEdit target, View source) {
    this.target = target;

    target.mInput = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInput'", TextView.class);
    target.mPrivate = Utils.findRequiredViewAsType(source, R.id.check_privacy, "field 'mPrivate'", CheckBox.class);
    target.mRadius100 = Utils.findRequiredViewAsType(source, R.id.radius_100, "field 'mRadius100'", RadioButton.class);
    target.mRadius200 = Utils.findRequiredViewAsType(source, R.id.radius_200, "field 'mRadius200'", RadioButton.class);
    target.mRadius500 = Utils.findRequiredViewAsType(source, R.id.radius_500, "field 'mRadius500'", RadioButton.class);
    target.mRadius1000 = Utils.findRequiredViewAsType(source, R.id.radius_1000, "field 'mRadius1000'", RadioButton.class);
    target.mRadiusGroup = Utils.findRequiredViewAsType(source, R.id.radius_group, "field 'mRadiusGroup'", RadioGroup.class);
    target.mDeleteFence = Utils.findRequiredViewAsType(source, R.id.delete_fence, "field 'mDeleteFence'", TextView.class);
    target.mSaveFence = Utils.findRequiredViewAsType(source, R.id.save_fence, "field 'mSaveFence'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FenceEdit target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;
    target.mPrivate = null;
    target.mRadius100 = null;
    target.mRadius200 = null;
    target.mRadius500 = null;
    target.mRadius1000 = null;
    target.mRadiusGroup = null;
    target.mDeleteFence = null;
    target.mSaveFence = null;
    target.mCancel = null;
  }
}
