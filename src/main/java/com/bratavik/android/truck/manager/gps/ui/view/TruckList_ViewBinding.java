/*
 * Attaches six views found by id in source to a TruckList's fields and detaches them on unbind.
 * mWhitePage is fetched with findRequiredView and so is stored as a plain View, while the other
 * five are type-checked against their widget classes. unbind nulls all six after clearing its own
 * reference, so a second call fails.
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

public class TruckList_ViewBinding implements Unbinder {
    private TruckList target;

    @UiThread
    public TruckList_ViewBinding(TruckList target, View source) {
        this.target = target;

        target.mTruckList = Utils.findRequiredViewAsType(source, R.id.truck_list, "field 'mTruckList'", ListView.class);
        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", EditText.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
        target.mWhitePage = Utils.findRequiredView(source, R.id.white_page, "field 'mWhitePage'");
        target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.search_content_layout, "field 'mSearchContentView'", LinearLayout.class);
        target.mNoRecordView = Utils.findRequiredViewAsType(source, R.id.no_record_view, "field 'mNoRecordView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckList target = this.target;
        // The reference is cleared before the fields are touched, so calling unbind twice throws
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTruckList = null;
        target.mInputSearch = null;
        target.mCancel = null;
        target.mWhitePage = null;
        target.mSearchContentView = null;
        target.mNoRecordView = null;
    }
}
