/*
 * Binds the account, password and account-label views of BaseWebankPasswordDialogActivity for
 * ButterKnife, and routes the ok and cancel buttons through debounced listeners to onOkClicked and
 * onCancelClicked.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;
import com.melvitix.powerenter.PEEditText;

public class BaseWebankPasswordDialogActivity$$ViewInjector<T extends BaseWebankPasswordDialogActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mAccount = finder.castView((View) finder.findRequiredView(source, R.id.account_number, "field 'mAccount'"), R.id.account_number, "field 'mAccount'");
    target.mPassword = finder.castView((View) finder.findRequiredView(source, R.id.account_password, "field 'mPassword'"), R.id.account_password, "field 'mPassword'");
    target.mAccountLabel = finder.castView((View) finder.findRequiredView(source, R.id.lable_account_number, "field 'mAccountLabel'"), R.id.lable_account_number, "field 'mAccountLabel'");
    ((View) finder.findRequiredView(source, R.id.ok_btn, "method 'onOkClicked'")).setOnClickListener(
      new DebouncingOnClickListener() {
        // The ok button is not stored in a field, so only the listener ties it to the activity.
        @Override public void doClick(android.view.View v) {
          target.onOkClicked();
        }
      });
    ((View) finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClicked'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View v) {
          target.onCancelClicked();
        }
      });
  }

  /**
   * Only the three view fields are cleared. The ok and cancel buttons have no fields, and their
   * listeners stay set.
   */
  @Override public void reset(T target) {
    target.mAccount = null;
    target.mPassword = null;
    target.mAccountLabel = null;
  }
}
