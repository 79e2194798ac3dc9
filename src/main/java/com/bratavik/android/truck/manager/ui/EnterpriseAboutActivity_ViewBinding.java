/*
 * Connects EnterpriseAboutActivity's annotated fields and click method to views in its window. The
 * one-argument constructor searches the activity's decor view; the two-argument one looks up the
 * version label and the web container, and sends clicks on the contact view to onContactUs through
 * a DebouncingOnClickListener. unbind clears those fields and the listener, and a second call
 * throws IllegalStateException.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class EnterpriseAboutActivity_ViewBinding implements Unbinder {
  private EnterpriseAboutActivity target;

  /**
   * Kept so unbind can remove the click listener from the contact view.
   */
  private View view2131296689;

  @UiThread
  public EnterpriseAboutActivity_ViewBinding(EnterpriseAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterpriseAboutActivity_ViewBinding(final EnterpriseAboutActivity target, View source) {
    this.target = target;

    View view;
    target.mVersionCode = Utils.findRequiredViewAsType(source, R.id.version_code, "field 'mVersionCode'", TextView.class);
    target.mWebContainer = Utils.findRequiredViewAsType(source, R.id.about_page, "field 'mWebContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'onContactUs'");
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUs(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterpriseAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionCode = null;
    target.mWebContainer = null;

    // Removing the listener drops the view's reference to the listener, which holds the activity.
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
  }
}
