/*
 * Assigns the activity's list, pull-refresh layout and empty view fields by looking up their ids
 * in a source view, and clears them again in unbind. Each lookup throws if its view is missing or
 * has another type, and names the field in the message.
 */
package com.bratavik.android.truck.manager.ui.message;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

public class MessageCenterActivity_ViewBinding implements Unbinder {
    private MessageCenterActivity target;

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
        // Uses the window's decor view as the source, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
        this.target = target;

        target.mPullListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mPullListView'", ListView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterActivity target = this.target;
        // The first call nulls target, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullListView = null;
        target.mRefreshLayout = null;
        target.mEmptyView = null;
    }
}
