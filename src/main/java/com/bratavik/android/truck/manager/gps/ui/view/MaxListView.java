package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose measured height can be capped by a value set in code; with no cap it measures
 * like a plain ListView.
 */
public class MaxListView extends ListView {


    /**
     * The height of ListView.
     */
    private int listViewHeight;
    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getListViewHeight() {
        return listViewHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A value of zero or less leaves the parent's spec untouched. For example, 600 turns the
        // spec into AT_MOST 600, so the list takes at most 600 pixels, or less when its rows need
        // less.
        if (listViewHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    listViewHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the height of ListView.
     */
    public void setListViewHeight(int listViewHeight) {
        // Takes effect on the next measure pass; nothing here requests a new layout.
        this.listViewHeight = listViewHeight;
    }
}
