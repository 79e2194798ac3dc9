/*
 * Binds the six view fields of an OrderPayFragment from a layout source and clears them again.
 * inject looks up each view by its resource id as a required view, using a description that names
 * the target field, and then casts it to the field's type. reset sets all six fields back to null.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;

public class OrderPayFragment$$ViewInjector<T extends OrderPayFragment> implements butterknife.ButterKnife.Injector<T> {
	@Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.bank_list, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.bank_list, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.value_money, "field 'mTotalMoney'");
		target.mTotalMoney = finder.castView(view, R.id.value_money, "field 'mTotalMoney'");
		view = finder.findRequiredView(source, R.id.label_expand, "field 'mShowBank'");
		target.mShowBank = finder.castView(view, R.id.label_expand, "field 'mShowBank'");
		view = finder.findRequiredView(source, R.id.expand_container, "field 'mShowContainer'");
		target.mShowContainer = finder.castView(view, R.id.expand_container, "field 'mShowContainer'");
		view = finder.findRequiredView(source, R.id.check_code, "field 'mCheckCode'");
		target.mCheckCode = finder.castView(view, R.id.check_code, "field 'mCheckCode'");
		view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
		// mBottomLine is declared as a plain View, so the found view is assigned without a cast.
		target.mBottomLine = view;
	}

	/**
	 * Only the fragment's references are cleared; the views themselves are left as they are.
	 */
	@Override public void reset(T target) {
		target.mListView = null;
		target.mTotalMoney = null;
		target.mShowBank = null;
		target.mShowContainer = null;
		target.mCheckCode = null;
		target.mBottomLine = null;
	}
}
