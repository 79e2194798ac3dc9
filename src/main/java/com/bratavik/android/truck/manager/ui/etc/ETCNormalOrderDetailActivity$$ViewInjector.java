/*
 * Binds the two header views of ETCNormalOrderDetailActivity. inject finds debt_count and
 * debt_repay_date in the source, casts them and stores them in mDebtCount and mDebtDate.
 * findRequiredView fails with the quoted field description if an id is missing. reset sets both
 * fields back to null.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

import me.grantland.widget.AutofitTextView;

public class ETCNormalOrderDetailActivity$$ViewInjector<T extends ETCNormalOrderDetailActivity>
 implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.mDebtCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.debt_count, "field 'mDebtCount'"), R.id.debt_count, "field 'mDebtCount'");
        target.mDebtDate = (AutofitTextView) finder.castView((View) finder.findRequiredView(source, R.id.debt_repay_date, "field 'mDebtDate'"), R.id.debt_repay_date, "field 'mDebtDate'");
    }

    @Override
    public void reset(T target) {
        target.mDebtCount = null;
        target.mDebtDate = null;
    }
}
