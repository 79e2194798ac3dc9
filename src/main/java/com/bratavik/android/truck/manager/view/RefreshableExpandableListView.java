package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * The list inside CustomPullToRefreshExpandableListView. Its empty view is handed to the
 * pull-to-refresh wrapper, which lays it over the list.
 */
public class RefreshableExpandableListView extends ExpandableListView implements EmptyViewMethodAccessor {
    private final PullToRefreshExpandableListView wrapper;

    public RefreshableExpandableListView(Context context) {
        this(context, null, null);
    }

    public RefreshableExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public RefreshableExpandableListView(Context context, AttributeSet attrs, PullToRefreshExpandableListView wrapper) {
        super(context, attrs);
        this.wrapper = wrapper;
    }

    @Override
    public void setEmptyView(View emptyView) {
        if (wrapper != null) {
            wrapper.setEmptyView(emptyView);
        } else {
            super.setEmptyView(emptyView);
        }
    }

    @Override
    public void setEmptyViewInternal(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
