/*
 * Binds TruckGeneralDecor's view fields: the constructor looks up each required view by id in
 * source and assigns it to the target, and unbind clears them once.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class TruckGeneralDecor_ViewBinding implements Unbinder {
	private TruckGeneralDecor target;

	@UiThread
	public TruckGeneralDecor_ViewBinding(TruckGeneralDecor target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if the id is missing or the view has a different type; the
		// quoted field name is used in that error message.
		target.mLayoutStayStatics = Utils.findRequiredViewAsType(source, R.id.truck_stay_statics, "field 'mLayoutStayStatics'", LinearLayout.class);
		target.mStayStatics = Utils.findRequiredViewAsType(source, R.id.truck_stay_statics_info, "field 'mStayStatics'", TextView.class);
		target.mDetail = Utils.findRequiredViewAsType(source, R.id.truck_stay_statics_detail, "field 'mDetail'", LinearLayout.class);
		target.mAccountBook = Utils.findRequiredViewAsType(source, R.id.account_book, "field 'mAccountBook'", TextView.class);
		target.mAccountBookLayout = Utils.findRequiredViewAsType(source, R.id.account_book_layout, "field 'mAccountBookLayout'", RelativeLayout.class);
		target.mBillNum = Utils.findRequiredViewAsType(source, R.id.bill_num, "field 'mBillNum'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TruckGeneralDecor target = this.target;
		// The target is nulled before the fields are cleared, so a second unbind throws instead of
		// running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Setting the fields to null drops the target's references to the bound views.
		target.mLayoutStayStatics = null;
		target.mStayStatics = null;
		target.mDetail = null;
		target.mAccountBook = null;
		target.mAccountBookLayout = null;
		target.mBillNum = null;
	}
}
