/*
 * Acts as the truck stat listener for CarMonitorSettingActivity, as a two-argument Kotlin
 * function: given a launch mode and a stat that may be null, it updates the expandable-item flag
 * and then builds the activity's list.
 */
package com.bratavik.android.truck.manager.ui.carmonitor;

import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarDataEngine;
import com.chinawayltd.saas.gscc.map.model.TruckStat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CarDataEngineCallback extends Lambda implements Function2 {
   final CarMonitorSettingActivity activity;

   CarDataEngineCallback(CarMonitorSettingActivity activity) {
      super(2);
      this.activity = activity;
   }

   // The expandable item is shown only while the reported value is at most 200.
   public final void onCarDataChanged(@NotNull CarDataEngine.TruckStatLaunchMode mode, @Nullable TruckStat it) {
      if (it != null) {
         this.activity.setNeedShowExpandItem(it.getValue() <= 200);
      }

      // This runs whether or not a stat arrived, so a null stat builds the list with the flag left
      // as it was.
      this.activity.initView();
   }

   @Override
   public Object invoke(Object mode, Object stat) {
      onCarDataChanged((CarDataEngine.TruckStatLaunchMode) mode, (TruckStat) stat);
      return Unit.INSTANCE;
   }
}
