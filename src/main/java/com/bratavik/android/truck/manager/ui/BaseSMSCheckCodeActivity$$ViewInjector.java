/*
 * Binds the views of BaseSMSCheckCodeActivity for ButterKnife. inject looks up each required view
 * in source, casts it into the matching field, and wires the get-code and confirm buttons to their
 * click methods. reset nulls the fields again.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;
import com.melvitix.powerenter.PEEditText;

public class BaseSMSCheckCodeActivity$$ViewInjector<T extends BaseSMSCheckCodeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mPassword = finder.castView((View) finder.findRequiredView(source, R.id.deal_password, "field 'mPassword'"), R.id.deal_password, "field 'mPassword'");
    target.mCheckCode = finder.castView((View) finder.findRequiredView(source, R.id.check_code, "field 'mCheckCode'"), R.id.check_code, "field 'mCheckCode'");
    View view;
    // The one view found here is both stored in the field and given the listener, so the button
    // field and its click handler refer to the same view.
    view = finder.findRequiredView(source, R.id.btn_get_check_code, "field 'mBtnGetCheckCode' and method 'onGetCheckCodeClick'");
    target.mBtnGetCheckCode = finder.castView(view, R.id.btn_get_check_code, "field 'mBtnGetCheckCode'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap leads to a single onGetCheckCodeClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View v) {
          target.onGetCheckCodeClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onConfirmClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View v) {
          target.onConfirmClick(v);
        }
      });
    target.mPhoneLabel = finder.castView((View) finder.findRequiredView(source, R.id.label_phone, "field 'mPhoneLabel'"), R.id.label_phone, "field 'mPhoneLabel'");
  }

  /**
   * Only the field references are cleared here. The click listeners set in inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.mPassword = null;
    target.mCheckCode = null;
    target.mBtnGetCheckCode = null;
    target.mBtnConfirm = null;
    target.mPhoneLabel = null;
  }
}
