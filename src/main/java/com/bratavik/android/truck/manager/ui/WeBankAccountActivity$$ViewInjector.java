/*
 * Binds the account screen's views to the activity's fields by resource id and routes the FAQ
 * button's clicks to visitFAQ, while reset clears those same fields again. inject must run after
 * the activity's layout is set, because every lookup is a required one that fails when the id is
 * not in the view tree.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;

public class WeBankAccountActivity$$ViewInjector<T extends WeBankAccountActivity> implements ButterKnife.Injector<T> {
  
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mAccountMoney  = finder.castView(finder.findRequiredView(source, R.id.account_money, "field 'mAccountMoney'"), R.id.account_money, "field 'mAccountMoney'");
        target.mCardNum  = finder.castView(finder.findRequiredView(source, R.id.account_card_number, "field 'mCardNum'"), R.id.account_card_number, "field 'mCardNum'");
        target.mAccoutName  = finder.castView(finder.findRequiredView(source, R.id.account_card_name, "field 'mAccoutName'"), R.id.account_card_name, "field 'mAccoutName'");
        target.mPhoneNum  = finder.castView(finder.findRequiredView(source, R.id.account_phone_num, "field 'mPhoneNum'"), R.id.account_phone_num, "field 'mPhoneNum'");
        target.mWebankLabel  = finder.castView(finder.findRequiredView(source, R.id.label_send_webank, "field 'mWebankLabel'"), R.id.label_send_webank, "field 'mWebankLabel'");

      View view;
      // The FAQ button is looked up once and used both as the field value and as the click source,
      // so the error text names both the field and the method.
      view = finder.findRequiredView(source, R.id.faq_btn, "field 'mFAQ' and method 'visitFAQ'");
      target.mFAQ = finder.castView(view, R.id.faq_btn, "field 'mFAQ'");
      // DebouncingOnClickListener drops clicks that follow a handled click too quickly, so a fast
      // double tap opens the FAQ page only once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View view) {
            target.visitFAQ(
              view);
          }
        });
    }

    @Override
    public void reset(T target) {
        // Nulling every bound field stops the activity from holding on to views after reset; the
        // order of these assignments does not matter.
        target.mAccountMoney = null;
        target.mCardNum = null;
        target.mAccoutName = null;
        target.mPhoneNum = null;
        target.mWebankLabel = null;

      target.mFAQ = null;
    }
}
