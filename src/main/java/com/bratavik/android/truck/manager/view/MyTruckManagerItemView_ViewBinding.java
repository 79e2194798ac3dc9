/*
 * Assigns and clears the seven child fields of MyTruckManagerItemView by resource id, following
 * ButterKnife's generated-binding pattern. The constructor looks up each field under the source
 * view and checks its type, and unbind is a one-time teardown that nulls every field it set.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class MyTruckManagerItemView_ViewBinding implements Unbinder {
    private MyTruckManagerItemView target;

    @UiThread
    public MyTruckManagerItemView_ViewBinding(MyTruckManagerItemView target) {
        // The row inflates its layout into itself, so the target view is also the search root for
        // its own children.
        this(target, target);
    }

    @UiThread
    public MyTruckManagerItemView_ViewBinding(MyTruckManagerItemView target, View source) {
        this.target = target;

        // Fails at once with the quoted field name if the id is absent or holds another type,
        // instead of leaving a null field behind.
        target.mIcnItem = Utils.findRequiredViewAsType(source, R.id.icn_item_settings, "field 'mIcnItem'", ImageView.class);
        target.mLabelItem = Utils.findRequiredViewAsType(source, R.id.label_item_settings, "field 'mLabelItem'", TextView
                .class);
        target.mTopLine = Utils.findRequiredViewAsType(source, R.id.separate_line_top, "field 'mTopLine'", ImageView.class);
        target.mBottomLine = Utils.findRequiredViewAsType(source, R.id.separate_line_bottom, "field 'mBottomLine'", ImageView
                .class);
        // The status field is looked up as the custom ConfirmableCheckBox, so the layout must use
        // that class for this id.
        target.mItemStatus = Utils.findRequiredViewAsType(source, R.id.label_item_status, "field 'mItemStatus'",
                ConfirmableCheckBox.class);
        target.mIcnMoreSettings = Utils.findRequiredViewAsType(source, R.id.icn_item_more_settings, "field " +
                "'mIcnMoreSettings'", TextView.class);
        target.mLabelItemHint = Utils.findRequiredViewAsType(source, R.id.label_item_settings_hint, "field 'mLabelItemHint'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyTruckManagerItemView target = this.target;
        // Guards against a second unbind, which would otherwise clear fields on a binding already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first means that even if clearing a field were to fail, this binding
        // no longer holds the view.
        this.target = null;

        // These are the same seven fields the constructor sets, so after this the row holds no
        // references to its children.
        target.mIcnItem = null;
        target.mLabelItem = null;
        target.mTopLine = null;
        target.mBottomLine = null;
        target.mItemStatus = null;
        target.mIcnMoreSettings = null;
        target.mLabelItemHint = null;
    }
}
