package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager of fixed pages; see {@link CustomViewPager}.
 */
public class FixedViewPager extends CustomViewPager {

    public FixedViewPager(Context context) {
        super(context);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
