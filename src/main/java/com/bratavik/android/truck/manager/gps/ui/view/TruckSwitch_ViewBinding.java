/*
 * Connects the seven views that TruckSwitch marks with @BindView to its fields, as requested by
 * ButterKnife.bind in its constructor, and nulls them on unbind. Six are type-checked against
 * their widget classes, and mWhitePage is kept as a plain View. The ids must exist in the panel's
 * layout, since a missing one makes the TruckSwitch constructor throw before initListView and
 * bindListeners run.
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

public class TruckSwitch_ViewBinding implements Unbinder {
    private TruckSwitch target;

    @UiThread
    public TruckSwitch_ViewBinding(TruckSwitch target, View source) {
        this.target = target;

        target.mCurrentGroup = Utils.findRequiredViewAsType(source, R.id.current_group, "field 'mCurrentGroup'", TextView.class);
        target.mTruckList = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mTruckList'", ListView.class);
        target.mInputSearch = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInputSearch'", EditText.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
        target.mWhitePage = Utils.findRequiredView(source, R.id.white_page, "field 'mWhitePage'");
        target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.search_content_layout, "field 'mSearchContentView'", LinearLayout.class);
        target.mNoRecordView = Utils.findRequiredViewAsType(source, R.id.no_record_view, "field 'mNoRecordView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the field be cleared first, so a second unbind call hits
        // the null check and throws.
        TruckSwitch target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentGroup = null;
        target.mTruckList = null;
        target.mInputSearch = null;
        target.mCancel = null;
        target.mWhitePage = null;
        target.mSearchContentView = null;
        target.mNoRecordView = null;
    }
}
