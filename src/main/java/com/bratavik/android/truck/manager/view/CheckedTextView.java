package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The checkable text view of com.bratavik.android.view, under the name the ETC screens use.
 */
public class CheckedTextView extends com.bratavik.android.view.CheckedTextView {

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
