/*
 * Connects `VerificationCodeDialog`'s four view fields and two click handlers to views inside a
 * source view, and disconnects them on unbind. The constructor looks up each id as a required
 * view. The message view is used both as `mErrorMessage` and as the `onMessageClick` target.
 * Clicks go through `DebouncingOnClickListener` before reaching the dialog. `unbind` may run once;
 * it nulls the fields, detaches both listeners, and throws if called again.
 */
package com.bratavik.android.truck.manager.quickpay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.VerificationCodeLayout;

public class VerificationCodeDialog_ViewBinding implements Unbinder {
  /**
   * Non-null until `unbind` runs, so it also marks whether the bindings are still live.
   */
  private VerificationCodeDialog target;

  /**
   * These two views are kept only so `unbind` can remove their click listeners.
   */
  private View messageView;

  private View closeDialogView;

  @UiThread
  public VerificationCodeDialog_ViewBinding(VerificationCodeDialog target, View source) {
    this.target = target;

    View view;
    target.mVerificationLayout = Utils.findRequiredViewAsType(source, R.id.verification_layout, "field 'mVerificationLayout'", VerificationCodeLayout.class);
    // A missing view makes ButterKnife throw, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.message, "field 'mErrorMessage' and method 'onMessageClick'");
    target.mErrorMessage = Utils.castView(view, R.id.message, "field 'mErrorMessage'", TextView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick(v);
      }
    });
    target.mVerificationTip = Utils.findRequiredViewAsType(source, R.id.verification_tip, "field 'mVerificationTip'", TextView.class);
    target.mImageVerification = Utils.findRequiredViewAsType(source, R.id.image_verification, "field 'mImageVerification'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_dialog, "method 'onCloseDialogBtnClick'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseDialogBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeDialog target = this.target;
    // A second unbind fails loudly instead of acting on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerificationLayout = null;
    target.mErrorMessage = null;
    target.mVerificationTip = null;
    target.mImageVerification = null;

    // Removing the listeners stops a late click from calling into the dialog after its fields were
    // nulled.
    messageView.setOnClickListener(null);
    messageView = null;
    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
  }
}
