/*
 * Binds TruckGroupAddTrucks's view fields: the constructor looks up each required view by id in
 * source and assigns it to the target, and unbind clears them once.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;

public class TruckGroupAddTrucks_ViewBinding implements Unbinder {
	private TruckGroupAddTrucks target;

	@UiThread
	public TruckGroupAddTrucks_ViewBinding(TruckGroupAddTrucks target, View source) {
		this.target = target;

		// Each lookup fails if its id is missing or the view has another type; emptyView is not
		// bound here.
		target.mInput = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInput'", EditText.class);
		target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
		target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.search_content_view, "field 'mSearchContentView'", LinearLayout.class);
		target.mNoRecordView = Utils.findRequiredViewAsType(source, R.id.no_record_view, "field 'mNoRecordView'", EmptyView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TruckGroupAddTrucks target = this.target;
		// The target is nulled first, so calling unbind twice throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mInput = null;
		target.mCancel = null;
		target.mListView = null;
		target.mSearchContentView = null;
		target.mNoRecordView = null;
	}
}
