/*
 * A checkable group row for lists that inflates its own layout and keeps a checked flag. Whenever
 * setChecked or toggle runs, it restyles the container, the name color and the tick icon. An
 * enabled flag set through setEnable chooses between a gray disabled look and the checked or
 * unchecked look. That flag starts false, so setEnable(true) must come before setChecked for the
 * purple or plain styles to show. The truck count line can be shown with a formatted number or
 * hidden.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

public class GroupItemCheckable extends FrameLayout implements Checkable {

    private ImageView selectedIcon;
    private boolean checked;
    private Context context;
    private LinearLayout container;
    private TextView groupNameView;
    private TextView truckNumView;
    /**
     * This flag is separate from View.setEnabled and only setChecked reads it, so changing it has
     * no visible effect until the next setChecked or toggle.
     */
    private boolean enabled;


    public GroupItemCheckable(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated into this FrameLayout itself, so the child lookups below search
        // that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_gps_group_item, this);
        container = ((LinearLayout) findViewById(R.id.add_group_item_container));
        groupNameView = ((TextView) findViewById(R.id.group_name));
        truckNumView = ((TextView) findViewById(R.id.group_truck_num));
        selectedIcon = ((ImageView) findViewById(R.id.selected_icon));
    }

    public void hideTruckNum() {
        truckNumView.setVisibility(GONE);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Disabled rows keep the checked flag but show gray whatever its value, and the tick
        // icon's visibility is left as it was.
        if (!enabled) {
            container.setBackgroundResource(R.drawable.bg_dark_gray);
            groupNameView.setTextColor(context.getResources().getColor(R.color.C6));
        } else {
            if (checked) {
                container.setBackgroundResource(R.drawable.bg_purple_rectangle_round_4);
                selectedIcon.setVisibility(VISIBLE);
                groupNameView.setTextColor(context.getResources().getColor(R.color.C9));
            } else {
                container.setBackgroundResource(R.drawable.bg_gps_group);
                selectedIcon.setVisibility(GONE);
                groupNameView.setTextColor(context.getResources().getColor(R.color.NC3));
            }
        }
    }

    public void setEnable(boolean isEnable) {
        this.enabled = isEnable;
    }

    public void setGroupName(String name) {
        groupNameView.setText(name);
    }

    public void setGroupTruckNum(int num) {
        // Making the view visible here undoes an earlier hideTruckNum; for example, num 5 is
        // formatted into the label string and shown.
        truckNumView.setVisibility(VISIBLE);
        truckNumView.setText(context.getString(R.string.label_gps_group_how_many_trucks, num));
    }


    @Override
    public void toggle() {
        // Routes through setChecked so the styling follows the flipped value.
        setChecked(!checked);
    }
}
