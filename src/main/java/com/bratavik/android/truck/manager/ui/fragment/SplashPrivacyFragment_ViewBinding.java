/*
 * Attaches the consent text field of SplashPrivacyFragment to its view and clears it on unbind.
 * The lookup fails at once if the id is missing or the view is not a TextView, and a second unbind
 * throws.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SplashPrivacyFragment_ViewBinding implements Unbinder {
  private SplashPrivacyFragment target;

  @UiThread
  public SplashPrivacyFragment_ViewBinding(SplashPrivacyFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.privacy_content, "field 'mContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashPrivacyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
