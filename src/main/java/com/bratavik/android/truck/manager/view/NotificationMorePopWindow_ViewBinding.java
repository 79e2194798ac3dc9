/*
 * Fills and clears the six child fields of NotificationMorePopWindow, following ButterKnife's
 * generated-binding pattern. A PopupWindow is not itself a View, so the only constructor takes the
 * inflated content view as the source. unbind is a one-time teardown that nulls each field.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class NotificationMorePopWindow_ViewBinding implements Unbinder {
    private NotificationMorePopWindow target;

    /**
     * No single-argument constructor exists, because the popup cannot be searched for its own
     * children; the caller supplies the inflated content.
     */
    @UiThread
    public NotificationMorePopWindow_ViewBinding(NotificationMorePopWindow target, View source) {
        this.target = target;

        // The empty view is looked up without a type check, since it is only used as a plain View
        // for clicks.
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mMileage = Utils.findRequiredViewAsType(source, R.id.mileage_statistics, "field 'mMileage'", TextView.class);
        target.mCallDriver = Utils.findRequiredViewAsType(source, R.id.call_driver, "field 'mCallDriver'", TextView.class);
        // Both switches must be ClickableSwitch in the layout, or the lookup fails with the quoted
        // field name.
        target.mFollow = Utils.findRequiredViewAsType(source, R.id.follow_switch, "field 'mFollow'", ClickableSwitch.class);
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message_switch, "field 'mMessage'", ClickableSwitch.class);
        target.mNotice = Utils.findRequiredViewAsType(source, R.id.notification_specifications, "field 'mNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationMorePopWindow target = this.target;
        // A second unbind throws here instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are the six fields set by the constructor, so after unbind the popup keeps none of
        // its content children.
        target.mEmptyView = null;
        target.mMileage = null;
        target.mCallDriver = null;
        target.mFollow = null;
        target.mMessage = null;
        target.mNotice = null;
    }
}
