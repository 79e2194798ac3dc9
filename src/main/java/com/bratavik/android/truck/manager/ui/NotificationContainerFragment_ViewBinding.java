/*
 * Looks up the fragment's six view fields in the inflated layout. It routes clicks on the
 * mark-read and change-version views to markRead and onClick through debouncing listeners. unbind
 * reverses all of it.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.CustomViewPager;

public class NotificationContainerFragment_ViewBinding implements Unbinder {
  private NotificationContainerFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View viewMarkRead;

  private View viewChangeVersion;

  @UiThread
  public NotificationContainerFragment_ViewBinding(final NotificationContainerFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing or the view
    // has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", CustomViewPager.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", TabHost.class);
    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mTabContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_mark_read, "field 'mBtnMarkRead' and method 'markRead'");
    target.mBtnMarkRead = Utils.castView(view, R.id.btn_mark_read, "field 'mBtnMarkRead'", TextView.class);
    viewMarkRead = view;
    // The debouncing listener filters rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.markRead(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_change_version, "field 'mLlChangeVersion' and method 'onClick'");
    target.mLlChangeVersion = Utils.castView(view, R.id.ll_change_version, "field 'mLlChangeVersion'", LinearLayout.class);
    viewChangeVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvChangeVersion = Utils.findRequiredViewAsType(source, R.id.tv_change_version, "field 'mTvChangeVersion'", TextView.class);
  }

  /**
   * Clears the target first, so a second call throws. It then nulls the fields and removes both
   * click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    NotificationContainerFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mViewPager = null;
    target.mTabHost = null;
    target.mTabContainer = null;
    target.mBtnMarkRead = null;
    target.mLlChangeVersion = null;
    target.mTvChangeVersion = null;

    viewMarkRead.setOnClickListener(null);
    viewMarkRead = null;
    viewChangeVersion.setOnClickListener(null);
    viewChangeVersion = null;
  }
}
