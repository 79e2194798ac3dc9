/*
 * Binds the eight result-page views from the inflated layout into PayResultFragment's @InjectView
 * fields, and clears them again. inject looks each id up with findRequiredView, which fails with
 * the given field description when the view is absent, then casts it to the field's type. reset
 * sets all eight fields to null so the fragment no longer holds views once its view is gone.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class PayResultFragment$$ViewInjector<T extends PayResultFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted string only names the field in the error raised when this id is missing from
        // the layout.
        view = finder.findRequiredView(source, R.id.icon_result, "field 'mResultIcon'");
        target.mResultIcon = finder.castView(view, R.id.icon_result, "field 'mResultIcon'");
        view = finder.findRequiredView(source, R.id.label_pay_status, "field 'mLabelStatus'");
        target.mLabelStatus = finder.castView(view, R.id.label_pay_status, "field 'mLabelStatus'");
        view = finder.findRequiredView(source, R.id.label_pay_desc, "field 'mLabelDesc'");
        target.mLabelDesc = finder.castView(view, R.id.label_pay_desc, "field 'mLabelDesc'");
        view = finder.findRequiredView(source, R.id.detail_container, "field 'mResultContainer'");
        target.mResultContainer = finder.castView(view, R.id.detail_container, "field 'mResultContainer'");
        view = finder.findRequiredView(source, R.id.label_money, "field 'mMoney'");
        target.mMoney = finder.castView(view, R.id.label_money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.label_date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.label_date, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.label_type, "field 'mPayType'");
        target.mPayType = finder.castView(view, R.id.label_type, "field 'mPayType'");
        view = finder.findRequiredView(source, R.id.pay_back, "field 'mPayBack'");
        target.mPayBack = finder.castView(view, R.id.pay_back, "field 'mPayBack'");
    }

    /**
     * After reset every view field is null until the next inject, so no field may be used in
     * between.
     */
    @Override public void reset(T target) {
        target.mResultIcon = null;
        target.mLabelStatus = null;
        target.mLabelDesc = null;
        target.mResultContainer = null;
        target.mMoney = null;
        target.mDate = null;
        target.mPayType = null;
        target.mPayBack = null;
    }
}
