/*
 * Binds the views of the bank-card detail form to the fragment's fields and sends clicks on two of
 * them to the fragment's onClick. inject looks up each view by id in the given source, and it
 * fails with the quoted field description if a required view is missing or has the wrong type.
 * reset nulls every field that inject set. The fragment calls ButterKnife.inject from
 * onCreateView, so every field is filled before onActivityCreated uses it.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;

public class BankCardDetailEditFragment$$ViewInjector<T extends BankCardDetailEditFragment>
        implements ButterKnife.Injector<T> {
    /**
     * finder decides how views are found in source, which here is the inflated fragment view.
     * findRequiredView rejects a missing id and castView checks the view's class, and each names
     * the field in its error message.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mUserName = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_user_name, "field 'mUserName'"), R.id.txt_user_name, "field 'mUserName'");
        target.mCardNo = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_bankcard_number, "field 'mCardNo'"), R.id.txt_bankcard_number, "field 'mCardNo'");
        target.mUserID = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.user_id, "field 'mUserID'"), R.id.user_id, "field 'mUserID'");
        target.mUserPhone = (EditText) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_user_phone, "field 'mUserPhone'"), R.id.txt_user_phone, "field 'mUserPhone'");
        target.mErrorUserName = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_error_username, "field 'mErrorUserName'"), R.id.txt_error_username, "field 'mErrorUserName'");
        target.mErrorCardNo = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_error_card_number, "field 'mErrorCardNo'"), R.id.txt_error_card_number, "field 'mErrorCardNo'");
        target.mErrorUserID = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.error_user_id, "field 'mErrorUserID'"), R.id.error_user_id, "field 'mErrorUserID'");
        target.mErrorUserPhone = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_error_user_phone, "field 'mErrorUserPhone'"), R.id.txt_error_user_phone, "field 'mErrorUserPhone'");
        // The auth-code view is looked up once and used both as the field value and as the click
        // target, so one lookup serves both bindings.
        View authCodeView = (View) finder.findRequiredView(
                source, R.id.txt_get_auth_code, "field 'mAuthCode' and method 'onClick'");
        target.mAuthCode = (TextView) finder.castView(authCodeView, R.id.txt_get_auth_code, "field 'mAuthCode'");
        // DebouncingOnClickListener ignores a click that comes right on the heels of the previous
        // one, so a quick double tap calls onClick once instead of sending two code requests.
        authCodeView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        target.mUserDeposit = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.txt_user_bankcard_deposit, "field 'mUserDeposit'"), R.id.txt_user_bankcard_deposit, "field 'mUserDeposit'");
        // The deposit row is bound the same way. Both listeners forward to the same onClick, which
        // tells the two views apart by id.
        View depositView = (View) finder.findRequiredView(
                source, R.id.layout_bankcard_deposit_chosen, "field 'mDeposit' and method 'onClick'");
        target.mDeposit = (RelativeLayout) finder.castView(depositView, R.id.layout_bankcard_deposit_chosen, "field 'mDeposit'");
        depositView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
    }

    /**
     * Nulls exactly the fields that inject assigned. The click listeners stay on the views
     * themselves.
     */
    @Override
    public void reset(T target) {
        target.mUserName = null;
        target.mCardNo = null;
        target.mUserID = null;
        target.mUserPhone = null;
        target.mErrorUserName = null;
        target.mErrorCardNo = null;
        target.mErrorUserID = null;
        target.mErrorUserPhone = null;
        target.mAuthCode = null;
        target.mUserDeposit = null;
        target.mDeposit = null;
    }
}
