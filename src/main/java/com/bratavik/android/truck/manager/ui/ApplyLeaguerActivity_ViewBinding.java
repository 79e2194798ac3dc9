/*
 * Connects ApplyLeaguerActivity to its layout by looking up btn_apply, storing it in mApplyBtn,
 * and sending clicks on btn_apply and btn_get_score to onViewClick through
 * DebouncingOnClickListener. Both views are kept so that unbind can remove their listeners and
 * clear the field.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class ApplyLeaguerActivity_ViewBinding implements Unbinder {
  private ApplyLeaguerActivity target;

  private View viewBtnApply;

  private View viewBtnGetScore;

  @UiThread
  public ApplyLeaguerActivity_ViewBinding(ApplyLeaguerActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyLeaguerActivity_ViewBinding(final ApplyLeaguerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mApplyBtn' and method 'onViewClick'");
    target.mApplyBtn = Utils.castView(view, R.id.btn_apply, "field 'mApplyBtn'", Button.class);
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_score, "method 'onViewClick'");
    viewBtnGetScore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyLeaguerActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApplyBtn = null;

    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
    viewBtnGetScore.setOnClickListener(null);
    viewBtnGetScore = null;
  }
}
