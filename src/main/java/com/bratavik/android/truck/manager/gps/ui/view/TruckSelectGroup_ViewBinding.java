/*
 * Binds the five annotated views of TruckSelectGroup, which its constructor requests through
 * ButterKnife.bind, and releases them on unbind. The container and content layouts are kept as
 * plain Views, while the title, list and manager button are type-checked. unbind drops the target
 * reference first, so a second call throws.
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

public class TruckSelectGroup_ViewBinding implements Unbinder {
    private TruckSelectGroup target;

    @UiThread
    public TruckSelectGroup_ViewBinding(TruckSelectGroup target, View source) {
        this.target = target;

        target.mContainerView = Utils.findRequiredView(source, R.id.container_layout, "field 'mContainerView'");
        target.mContentView = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
        target.mGroupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'mGroupTitle'", TextView.class);
        // If any of these ids is missing from the inflated group-list layout, construction throws
        // and TruckSelectGroup's constructor fails before initView runs.
        target.mGroupList = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mGroupList'", ListView.class);
        target.mGroupManager = Utils.findRequiredViewAsType(source, R.id.group_manager, "field 'mGroupManager'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckSelectGroup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerView = null;
        target.mContentView = null;
        target.mGroupTitle = null;
        target.mGroupList = null;
        target.mGroupManager = null;
    }
}
