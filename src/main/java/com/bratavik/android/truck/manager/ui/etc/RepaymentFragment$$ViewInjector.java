/*
 * Binds ten views from the repayment layout to fields of RepaymentFragment and sends clicks on the
 * pay button to payBill. Each id is looked up as required, so a layout missing any of them fails
 * when inject runs instead of leaving a null field; reset clears every field set here.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.AutoFitImageView;

public class RepaymentFragment$$ViewInjector<T extends RepaymentFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mEtcBillCount = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.total_debt, "field 'mEtcBillCount'"), R.id.total_debt, "field 'mEtcBillCount'");
    // The pay button is looked up once and used twice: it is cast into mPayBtn and also gets the
    // click listener, which is why it goes through the local view variable.
    view = (View) finder.findRequiredView(source, R.id.btn_pay, "field 'mPayBtn' and method 'payBill'");
    target.mPayBtn = (TextView) finder.castView(view, R.id.btn_pay, "field 'mPayBtn'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap does not run payBill twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.payBill(clickedView);
      }
    });
    target.mEtcOverDateDebt = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.total_over_date, "field 'mEtcOverDateDebt'"), R.id.total_over_date, "field 'mEtcOverDateDebt'");
    target.mOverDateLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(
        source, R.id.over_date_bill_layout, "field 'mOverDateLayout'"), R.id.over_date_bill_layout, "field 'mOverDateLayout'");
    // Only the pay button gets a listener here; mCheckOverBill, mCreditQuery and the remaining
    // views are bound only as fields.
    target.mCheckOverBill = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.btn_checkout_bill, "field 'mCheckOverBill'"), R.id.btn_checkout_bill, "field 'mCheckOverBill'");
    target.mCreditTitleContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(
        source, R.id.credit_title_container, "field 'mCreditTitleContainer'"), R.id.credit_title_container, "field 'mCreditTitleContainer'");
    target.mAdvertismentImage = (AutoFitImageView) finder.castView((View) finder.findRequiredView(
        source, R.id.ad_image, "field 'mAdvertismentImage'"), R.id.ad_image, "field 'mAdvertismentImage'");
    target.mCreditSummaryContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(
        source, R.id.credit_summary_container, "field 'mCreditSummaryContainer'"), R.id.credit_summary_container, "field 'mCreditSummaryContainer'");
    target.mCreditMoney = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.credit_total_money, "field 'mCreditMoney'"), R.id.credit_total_money, "field 'mCreditMoney'");
    target.mCreditQuery = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.btn_checkout_credit_bill, "field 'mCreditQuery'"), R.id.btn_checkout_credit_bill, "field 'mCreditQuery'");
  }

  /**
   * Sets the same ten fields that inject filled back to null; the click listener stays attached to
   * the pay view itself.
   */
  @Override
  public void reset(T target) {
    target.mEtcBillCount = null;
    target.mPayBtn = null;
    target.mEtcOverDateDebt = null;
    target.mOverDateLayout = null;
    target.mCheckOverBill = null;
    target.mCreditTitleContainer = null;
    target.mAdvertismentImage = null;
    target.mCreditSummaryContainer = null;
    target.mCreditMoney = null;
    target.mCreditQuery = null;
  }
}
