/*
 * Renders one checkable driver row: the constructors inflate a layout into this frame and keep its
 * icon, name and phone views. The checked flag is shown by swapping the icon between a selected
 * and an unselected drawable, and toggle goes through setChecked so the icon always follows the
 * flag.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.R;

public class CmtDriverListItem extends FrameLayout implements Checkable {

    private ImageView iconView;
    private TextView nameView;
    private TextView phoneView;
    private Context context;
    /**
     * Starts false, but the icon keeps whatever the layout declares until setChecked is first
     * called.
     */
    private boolean checked;

    public CmtDriverListItem(@NonNull Context context) {
        this(context, null);
    }

    public CmtDriverListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so initView runs once per instance whichever
     * constructor the framework uses.
     */
    public CmtDriverListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children to this frame, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.driver_item_layout, this);
        iconView = (ImageView) findViewById(R.id.item_icon);
        nameView = (TextView) findViewById(R.id.item_name);
        phoneView = (TextView) findViewById(R.id.item_content);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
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

    public void setDriverName(String name) {
        nameView.setText(name);
    }

    public void setDriverPhone(String phone) {
        phoneView.setText(phone);
    }

    @Override
    public void toggle() {
        // Going through setChecked instead of flipping the field keeps the icon in step with the
        // new state.
        setChecked(!checked);
    }
}
