/*
 * Fills the five bound view fields of a TruckAddGroup from its inflated layout and clears them on
 * unbind. Each view is looked up by id in source and cast to the field's type. A missing view or a
 * wrong type throws, with the quoted field name in the message.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.ConsumeTouchEventView;

public class TruckAddGroup_ViewBinding implements Unbinder {
    private TruckAddGroup target;

    @UiThread
    public TruckAddGroup_ViewBinding(TruckAddGroup target, View source) {
        this.target = target;

        target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'mGroupTitle'", TextView.class);
        target.mGroupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mGroupList'", ListView.class);
        target.mGroupManager = Utils.findRequiredViewAsType(source, R.id.group_manager, "field 'mGroupManager'", TextView.class);
        // The no-group view must be a ConsumeTouchEventView in the layout, because the lookup
        // casts to that class.
        target.mNoGroupView = Utils.findRequiredViewAsType(source, R.id.no_group_view, "field 'mNoGroupView'", ConsumeTouchEventView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckAddGroup target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGroupTitle = null;
        target.mGroupList = null;
        target.mGroupManager = null;
        target.mNoGroupView = null;
        target.mRefresh = null;
    }
}
