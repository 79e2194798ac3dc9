/*
 * Binds AboutActivity's annotated fields to the views in its layout and routes taps on the five
 * clickable rows to performClick. The constructor resolves each id through ButterKnife's required
 * lookups, which throw when a view is missing or has the wrong type, and quotes the field
 * description in the message. Each clickable view is also stored here so unbind can detach its
 * listener, and unbind clears the activity's fields. unbind works once; after it, target is null.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.view.NetErrorPage;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AboutActivity target;

  /**
   * These view fields exist only so unbind can remove the click listeners it set.
   */
  private View viewUpgradeSettings;

  private View viewContactUs;

  private View viewUserPrivacy;

  private View viewUserProtocol;

  private View viewUserSimplePrivacy;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Defaults the lookup root to the window's decor view, so ids resolve against the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mHeaderLayout'", RelativeLayout.class);
    target.mVersionInfo = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionInfo'", TextView.class);
    target.mVersionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'mVersionCode'", TextView.class);
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is a MyTruckManagerItemView.
    view = Utils.findRequiredView(source, R.id.upgrade_settings, "field 'mUpgradeSettings' and method 'performClick'");
    target.mUpgradeSettings = Utils.castView(view, R.id.upgrade_settings, "field 'mUpgradeSettings'", MyTruckManagerItemView.class);
    viewUpgradeSettings = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks; each accepted click
    // passes the tapped view to performClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_us, "field 'mContactUs' and method 'performClick'");
    target.mContactUs = Utils.castView(view, R.id.contact_us, "field 'mContactUs'", MyTruckManagerItemView.class);
     viewContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_privacy, "field 'tv_user_privacy' and method 'performClick'");
    target.tv_user_privacy = Utils.castView(view, R.id.tv_user_privacy, "field 'tv_user_privacy'", MyTruckManagerItemView.class);
    viewUserPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'tv_user_protocol' and method 'performClick'");
    target.tv_user_protocol = Utils.castView(view, R.id.tv_user_protocol, "field 'tv_user_protocol'", MyTruckManagerItemView.class);
    viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClick(p0);
      }
    });

    // Wired the same way as the other rows, all sharing the single performClick handler.
    view = Utils.findRequiredView(source, R.id.tv_user_simple_privacy, "field 'tv_user_simple_privacy' and method 'performClick'");
    target.tv_user_simple_privacy = Utils.castView(view, R.id.tv_user_simple_privacy, "field 'tv_user_simple_privacy'", MyTruckManagerItemView.class);
    viewUserSimplePrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performClick(p0);
      }
    });

    // The error page and the web container are bound without listeners; AboutActivity attaches its
    // own in onCreate.
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.net_error, "field 'mErrorView'", NetErrorPage.class);
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.about_page, "field 'mWebContainer'", FrameLayout.class);
  }

  /**
   * Throws on a second call. target is cleared before the fields so a repeat call fails the null
   * check instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mHeaderLayout = null;
    target.mVersionInfo = null;
    target.mVersionCode = null;
    target.mUpgradeSettings = null;
    target.mContactUs = null;
    target.tv_user_privacy = null;
    target.tv_user_protocol = null;
    target.tv_user_simple_privacy = null;
    target.mErrorView = null;
    target.mWebContainer = null;

    // Listeners are removed so the views no longer hold the anonymous classes that capture the
    // activity.
    viewUpgradeSettings.setOnClickListener(null);
    viewUpgradeSettings = null;
    viewContactUs.setOnClickListener(null);
    viewContactUs = null;
    viewUserPrivacy.setOnClickListener(null);
    viewUserPrivacy = null;
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewUserSimplePrivacy.setOnClickListener(null);
    viewUserSimplePrivacy = null;
  }
}
