package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Driver row with a check box, name and phone, for picking drivers.
 */
public class CheckableItemView extends LinearLayout {
    private final CheckBox checkBox;
    private final TextView nameView;
    private final TextView phoneView;

    public CheckableItemView(Context context) {
        this(context, null);
    }

    public CheckableItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        // The row handles the click; the box only shows the state.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameView = new TextView(context);
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        phoneView = new TextView(context);
        addView(phoneView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDriverName(String name) {
        nameView.setText(name);
    }

    public void setDriverPhone(String phone) {
        phoneView.setText(phone);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }
}
