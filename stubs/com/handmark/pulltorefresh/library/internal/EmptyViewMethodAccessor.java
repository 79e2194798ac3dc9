// Stand-in for com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor (Android-PullToRefresh, not on Maven
// Central): lets the pull-to-refresh wrapper route an AdapterView's empty view.
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
    /** Calls the AdapterView's own setEmptyView. */
    void setEmptyViewInternal(View emptyView);

    /** The AdapterView's setEmptyView, routed to the wrapper. */
    void setEmptyView(View emptyView);
}
