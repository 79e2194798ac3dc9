/*
 * Binds every view field of SmartEyePicturePreviewActivity by id and wires the download, share and
 * locate views to their handler methods. The constructor fills the fields and installs the
 * listeners. unbind() clears the fields, detaches the listeners and fails if called a second time.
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

public class SmartEyePicturePreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value means the bindings are already
   * cleared.
   */
  private SmartEyePicturePreviewActivity target;

  /**
   * The three clickable views are kept so unbind() can remove their listeners.
   */
  private View viewTextDownload;

  private View viewTextShare;

  private View viewTextLocate;

  @UiThread
  public SmartEyePicturePreviewActivity_ViewBinding(SmartEyePicturePreviewActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmartEyePicturePreviewActivity_ViewBinding(final SmartEyePicturePreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent. The description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.text_download, "field 'mDownload' and method 'downloadPic'");
    target.mDownload = Utils.castView(view, R.id.text_download, "field 'mDownload'", TextView.class);
    viewTextDownload = view;
    // DebouncingOnClickListener drops repeat clicks posted in the same frame, so a double tap runs
    // downloadPic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadPic(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_share, "field 'mShare' and method 'sharePic'");
    target.mShare = Utils.castView(view, R.id.text_share, "field 'mShare'", TextView.class);
    viewTextShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharePic(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_locate, "field 'mLocate' and method 'locatePic'");
    target.mLocate = Utils.castView(view, R.id.text_locate, "field 'mLocate'", TextView.class);
    viewTextLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locatePic(v);
      }
    });
    // The remaining views have no click handler. Each lookup fails if the view is missing or is
    // not of the stated type.
    target.mButtonContainer = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mButtonContainer'", LinearLayout.class);
    target.mTabHost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabHost'", TabHost.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mTabContainer'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", LinearLayout.class);
    target.mGoToMall = Utils.findRequiredViewAsType(source, R.id.go_to_mall, "field 'mGoToMall'", TextView.class);
    target.mLeftTitle = Utils.findRequiredViewAsType(source, R.id.title_left, "field 'mLeftTitle'", TextView.class);
    target.mMiddleTitle = Utils.findRequiredViewAsType(source, R.id.title_middle, "field 'mMiddleTitle'", TextView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartEyePicturePreviewActivity target = this.target;
    // A second unbind() throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownload = null;
    target.mShare = null;
    target.mLocate = null;
    target.mButtonContainer = null;
    target.mTabHost = null;
    target.mViewPager = null;
    target.mTabContainer = null;
    target.mTitle = null;
    target.mGoToMall = null;
    target.mLeftTitle = null;
    target.mMiddleTitle = null;
    target.mActionBar = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // handler closures.
    viewTextDownload.setOnClickListener(null);
    viewTextDownload = null;
    viewTextShare.setOnClickListener(null);
    viewTextShare = null;
    viewTextLocate.setOnClickListener(null);
    viewTextLocate = null;
  }
}
