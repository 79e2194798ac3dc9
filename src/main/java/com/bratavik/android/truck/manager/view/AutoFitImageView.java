package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;

public class AutoFitImageView extends com.bratavik.android.view.AutoFitImageView {

    public AutoFitImageView(Context context) {
        this(context, null);
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
