package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date picker of the precise date dialog; see {@link DatePicker}.
 */
public class DatePrecisePicker extends DatePicker {

    public DatePrecisePicker(Context context) {
        super(context);
    }

    public DatePrecisePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as {@link #setTime}.
     */
    public void setTimeAndStyle(long seconds, int style) {
        setTime(seconds, style);
    }
}
