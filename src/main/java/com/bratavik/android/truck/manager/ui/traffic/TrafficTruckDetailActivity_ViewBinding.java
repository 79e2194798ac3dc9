/*
 * Binds five views, found by id under a root view, into fields of a TrafficTruckDetailActivity,
 * and clears those fields again on unbind. Binding happens at construction, and unbind may run
 * only once.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;

public class TrafficTruckDetailActivity_ViewBinding implements Unbinder {
  private TrafficTruckDetailActivity target;

  @UiThread
  public TrafficTruckDetailActivity_ViewBinding(TrafficTruckDetailActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficTruckDetailActivity_ViewBinding(TrafficTruckDetailActivity target, View source) {
    this.target = target;

    // Throws if the id is not found or the view has another type; the string names the field in
    // that error.
    target.mTruckNum = Utils.findRequiredViewAsType(source, R.id.label_truck_num, "field 'mTruckNum'", TextView.class);
    target.mTruckAlias = Utils.findRequiredViewAsType(source, R.id.label_alias, "field 'mTruckAlias'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.traffic_violation_detail_list, "field 'mListView'", ListView.class);
    target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'mDetailLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficTruckDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTruckNum = null;
    target.mTruckAlias = null;
    target.mEmptyView = null;
    target.mListView = null;
    target.mDetailLayout = null;
  }
}
