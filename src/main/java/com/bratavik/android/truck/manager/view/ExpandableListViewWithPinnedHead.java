package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list of the per-truck notification screen.
 */
public class ExpandableListViewWithPinnedHead extends ExpandableListView {

    public ExpandableListViewWithPinnedHead(Context context) {
        this(context, null);
    }

    public ExpandableListViewWithPinnedHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableListViewWithPinnedHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
