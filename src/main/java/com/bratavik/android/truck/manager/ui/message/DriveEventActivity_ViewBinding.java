/*
 * Connects the activity's fields to views in its layout and later clears them. The one-argument
 * constructor searches the window's decor view. unbind nulls the fields and the stored target, so
 * each binding can be unbound only once.
 */
package com.bratavik.android.truck.manager.ui.message;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

public class DriveEventActivity_ViewBinding implements Unbinder {
  private DriveEventActivity target;

  @UiThread
  public DriveEventActivity_ViewBinding(DriveEventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriveEventActivity_ViewBinding(DriveEventActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the typed lookups also fail if the
    // view has a different class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fl_pull_refresh, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mNotificationList = Utils.findRequiredViewAsType(source, R.id.summary_notification, "field 'mNotificationList'", ListView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.rl_tip, "field 'mEmptyView'");
    target.ll_news_tips = Utils.findRequiredView(source, R.id.ll_news_tips, "field 'll_news_tips'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DriveEventActivity target = this.target;
    // A second call to unbind stops here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mNotificationList = null;
    target.mEmptyView = null;
    target.ll_news_tips = null;
  }
}
