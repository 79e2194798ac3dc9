package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A switch that only reports clicks: tapping it does not flip it. The click listener decides,
 * usually after a request, and sets the new state with setChecked.
 */
public class ClickableSwitch extends Switch {

    public ClickableSwitch(Context context) {
        super(context);
    }

    public ClickableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        // The state changes only through setChecked.
    }
}
