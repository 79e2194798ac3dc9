/*
 * Connects the three required views of DisplaySettingActivity, the two option lists and the
 * keep-waking checkbox, to its fields. ButterKnife's required lookups throw when an id is missing
 * or has the wrong type, so the fields are never left null after binding. unbind clears these
 * fields and must be called at most once, because a second call throws.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.ConfirmableCheckBox;

public class DisplaySettingActivity_ViewBinding implements Unbinder {
  private DisplaySettingActivity activity;

  @UiThread
  public DisplaySettingActivity_ViewBinding(DisplaySettingActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public DisplaySettingActivity_ViewBinding(DisplaySettingActivity activity, View source) {
    this.activity = activity;

    activity.mAliasListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.alias_list_view, "field 'mAliasListView'", ListView.class);
    activity.mDoKeepWaking = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.light_setting, "field 'mDoKeepWaking'", ConfirmableCheckBox.class);
    activity.mPolymerizationListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.polymerization_list_view, "field 'mPolymerizationListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplaySettingActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so the null check above rejects any later call.
    this.activity = null;

    activity.mAliasListView = null;
    activity.mDoKeepWaking = null;
    activity.mPolymerizationListView = null;
  }
}
