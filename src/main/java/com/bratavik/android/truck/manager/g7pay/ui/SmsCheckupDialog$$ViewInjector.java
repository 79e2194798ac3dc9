/*
 * Binds the three views SmsCheckupDialog uses: the message text, the resend label and the code
 * input. inject finds each one by id in the source view and stores it in the dialog's field, and
 * reset sets all three fields back to null.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class SmsCheckupDialog$$ViewInjector<T extends SmsCheckupDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given field description when an id is not in the content
    // view, so all three ids are required.
    target.mAuthCodeMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_auth_code_msg, "field 'mAuthCodeMsg'"), R.id.txt_auth_code_msg, "field 'mAuthCodeMsg'");
    target.mAuthCodeLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_auth_code_resend, "field 'mAuthCodeLabel'"), R.id.txt_auth_code_resend, "field 'mAuthCodeLabel'");
    target.mAuthCodeInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_auth_code, "field 'mAuthCodeInput'"), R.id.edit_auth_code, "field 'mAuthCodeInput'");
  }

  @Override public void reset(T target) {
    target.mAuthCodeMsg = null;
    target.mAuthCodeLabel = null;
    target.mAuthCodeInput = null;
  }
}
