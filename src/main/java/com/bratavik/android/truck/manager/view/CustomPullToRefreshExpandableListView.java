package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * Pull-to-refresh expandable list of the ETC bill screens; its list is a
 * RefreshableExpandableListView.
 */
public class CustomPullToRefreshExpandableListView extends PullToRefreshExpandableListView {

    public CustomPullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public CustomPullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView list = new RefreshableExpandableListView(context, attrs, this);
        list.setId(android.R.id.list);
        return list;
    }
}
