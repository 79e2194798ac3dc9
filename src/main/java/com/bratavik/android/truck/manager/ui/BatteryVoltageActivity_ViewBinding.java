/*
 * Connects BatteryVoltageActivity to its views: txt_voltage is stored in mVoltage, and clicks on
 * layout_voltage_change go to onSettingClick through a debouncing listener. unbind clears the
 * field, removes the listener, and throws if called a second time.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class BatteryVoltageActivity_ViewBinding implements Unbinder {
  private BatteryVoltageActivity target;

  private View viewLayoutVoltageChange;

  @UiThread
  public BatteryVoltageActivity_ViewBinding(BatteryVoltageActivity target) {
    // Binds against the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryVoltageActivity_ViewBinding(final BatteryVoltageActivity target, View source) {
    this.target = target;

    View view;
    target.mVoltage = Utils.findRequiredViewAsType(source, R.id.txt_voltage, "field 'mVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_voltage_change, "method 'onSettingClick'");
    viewLayoutVoltageChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryVoltageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoltage = null;

    viewLayoutVoltageChange.setOnClickListener(null);
    viewLayoutVoltageChange = null;
  }
}
