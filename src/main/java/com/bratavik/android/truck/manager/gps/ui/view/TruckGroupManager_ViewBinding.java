/*
 * Wires the views of a TruckGroupManager into its fields and later releases them. The constructor
 * looks up six views by id inside source, checks each one's type and assigns it to the matching
 * field. unbind sets those fields back to null so the target no longer holds the views.
 * Construction must come before unbind, and unbind works once per instance.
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

public class TruckGroupManager_ViewBinding implements Unbinder {
    private TruckGroupManager target;

    @UiThread
    public TruckGroupManager_ViewBinding(TruckGroupManager target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class; the quoted field text goes into that error message.
        target.mInput = Utils.findRequiredViewAsType(source, R.id.input_search, "field 'mInput'", EditText.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mAddGroup = Utils.findRequiredViewAsType(source, R.id.group_btn_add_group, "field 'mAddGroup'", TextView.class);
        target.mNoRecordView = Utils.findRequiredViewAsType(source, R.id.no_record_view, "field 'mNoRecordView'", EmptyView.class);
        target.mSearchContentView = Utils.findRequiredViewAsType(source, R.id.search_content_layout, "field 'mSearchContentView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckGroupManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInput = null;
        target.mCancel = null;
        target.mListView = null;
        target.mAddGroup = null;
        target.mNoRecordView = null;
        target.mSearchContentView = null;
    }
}
