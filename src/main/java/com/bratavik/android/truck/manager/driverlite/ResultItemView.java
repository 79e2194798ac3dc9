/*
 * Shows one search-result row with a check icon, a driver name and a phone number. The row
 * implements Checkable by keeping a boolean flag, and every change to that flag goes through
 * setChecked, which swaps the icon between its selected and unselected images so that the icon and
 * isChecked always agree.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

public class ResultItemView extends RelativeLayout implements Checkable {
    private ImageView iconView;
    private TextView nameView;
    private TextView phoneView;
    /**
     * Starts unchecked, although the icon shows no image until setChecked is first called.
     */
    private boolean checked = false;

    public ResultItemView(Context context) {
        this(context, null);
    }

    public ResultItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this view, so the returned root is the row itself and the
        // child lookups below search its inflated children.
        View rootView = inflater.inflate(R.layout.result_item_view, this, true);
        iconView = (ImageView) rootView.findViewById(R.id.item_icon);
        nameView = (TextView) rootView.findViewById(R.id.driver_name);
        phoneView = (TextView) rootView.findViewById(R.id.phone_num);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            iconView.setImageResource(R.drawable.ic_selected);
        } else {
            iconView.setImageResource(R.drawable.ic_unselected);
        }
    }

    public void setDriverName(Spanned driverName) {
        nameView.setText(driverName);
    }

    public void setPhoneNum(String phoneNum) {
        phoneView.setText(phoneNum);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the icon is updated together with the flag.
        setChecked(!checked);
    }
}
