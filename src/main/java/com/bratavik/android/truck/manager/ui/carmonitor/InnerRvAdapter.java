/*
 * Binds each child item of a check row to an inner row that shows its title and a check mark.
 * CarMonitorSettingActivity builds a new instance of it on every bind of that row.
 */
package com.bratavik.android.truck.manager.ui.carmonitor;

import android.view.View;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.ActionWrapper;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.CarMonitorItemSetting;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.EmptyAction;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.FilterAction;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class InnerRvAdapter extends CommonAdapter<CarMonitorItemSetting> {
   final CarMonitorSettingActivity activity;
   /**
    * This is the same list handed to the base adapter and to the inner click listener.
    */
   final List<CarMonitorItemSetting> list;

   InnerRvAdapter(CarMonitorSettingActivity activity, List<CarMonitorItemSetting> list) {
      super(activity, R.layout.item_inner_check_by_car_monitor_setting, list);
      this.activity = activity;
      this.list = list;
   }

   @Override
   protected void convert(@NotNull ViewHolder holder, @NotNull CarMonitorItemSetting t, int position) {
      holder.setText(R.id.tv_title, t.getTitle());
      View checkView = holder.getView(R.id.iv_check);
      // Checked items show the check mark, all others hide it.
      FilterAction action;
      if (t.isChecked()) {
         Integer visible = 0;
         action = new ActionWrapper<>(visible);
      } else {
         action = EmptyAction.INSTANCE;
      }

      // An ActionWrapper carries 0, which is View.VISIBLE. EmptyAction or any other action falls
      // back to 4, View.INVISIBLE, which hides the mark but keeps its space.
      checkView.setVisibility(((Number) (action instanceof EmptyAction || !(action instanceof ActionWrapper)
              ? Integer.valueOf(4)
              : ((ActionWrapper) action).getValue())).intValue());
   }
}
