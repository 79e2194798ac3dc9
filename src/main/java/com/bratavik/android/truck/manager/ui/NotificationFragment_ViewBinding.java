/*
 * Fills NotificationFragment's three view fields from the inflated root and nulls them on unbind,
 * after which the fragment's null-checked helpers ignore late calls.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

public class NotificationFragment_ViewBinding implements Unbinder {
    private NotificationFragment target;

    @UiThread
    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and
        // names the field in the message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notification_refresh, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mNotificationList = Utils.findRequiredViewAsType(source, R.id.summary_notification, "field 'mNotificationList'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationFragment target = this.target;
        // unbind works only once; a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mNotificationList = null;
        target.mEmptyView = null;
    }
}
