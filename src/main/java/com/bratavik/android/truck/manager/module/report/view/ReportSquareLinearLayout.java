/*
 * A LinearLayout subclass whose three constructors only forward to the parent's, so it measures
 * and lays out exactly as LinearLayout does.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ReportSquareLinearLayout extends LinearLayout {
    public ReportSquareLinearLayout(Context context) {
        super(context);
    }

    public ReportSquareLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportSquareLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
