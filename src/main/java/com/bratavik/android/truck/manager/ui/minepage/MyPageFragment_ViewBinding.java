/*
 * Binds MyPageFragment's six view fields: the constructor looks each one up by id in source and
 * assigns it, and findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * sets the same fields back to null.
 */
package com.bratavik.android.truck.manager.ui.minepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class MyPageFragment_ViewBinding implements Unbinder {
  private MyPageFragment target;

  @UiThread
  public MyPageFragment_ViewBinding(MyPageFragment target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the lookup fails.
    target.iv_enter = Utils.findRequiredViewAsType(source, R.id.iv_enter, "field 'iv_enter'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_part = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'tv_part'", TextView.class);
    target.cv_service_center = Utils.findRequiredViewAsType(source, R.id.cv_service_center, "field 'cv_service_center'", CardView.class);
    target.cv_feedback_v4 = Utils.findRequiredViewAsType(source, R.id.cv_feedback_v4, "field 'cv_feedback_v4'", CardView.class);
    target.cv_setting_v4 = Utils.findRequiredViewAsType(source, R.id.cv_setting_v4, "field 'cv_setting_v4'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPageFragment target = this.target;
    // A second unbind throws because the first one clears target. MyPageFragment makes a new
    // binding in each onCreateView, so each binding is unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_enter = null;
    target.tv_name = null;
    target.tv_part = null;
    target.cv_service_center = null;
    target.cv_feedback_v4 = null;
    target.cv_setting_v4 = null;
  }
}
