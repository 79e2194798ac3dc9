/*
 * A list row for choosing a truck: it inflates its layout as a single child and offers setters for
 * the plate text, an optional alias and several status states. It implements Checkable by swapping
 * the image of the selection icon. The status setters write to the same text color and icon
 * visibility, so what the row shows is whatever the last call left.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;

public class ChooseTruckCheckableItem extends LinearLayout implements Checkable {

    /**
     * Holds the Checkable state. It starts false, and the icon image changes only when this value
     * changes.
     */
    private boolean checked;

    private TextView carNumView;

    private TextView aliasView;

    private TextView bottomPromptView;

    private TextView unbindPromptView;

    private TextView hasAddedView;

    private ImageView selectIcon;

    public ChooseTruckCheckableItem(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_switch_truck_item, null);
        carNumView = (TextView)rootView.findViewById(R.id.car_num);
        aliasView = (TextView)rootView.findViewById(R.id.alias);
        bottomPromptView = (TextView)rootView.findViewById(R.id.bottom_prompt);
        selectIcon = (ImageView)rootView.findViewById(R.id.select_icon);
        unbindPromptView = (TextView)rootView.findViewById(R.id.prompt_unbind);
        hasAddedView = (TextView)rootView.findViewById(R.id.has_added);
        addView(rootView);
    }

    /**
     * Passing false only hides the unbind prompt. It does not restore the text color or the select
     * icon; setExpired(false) or setHasAddedVisible(false) do that.
     */
    public void setUnbound(boolean unbound) {
        if (unbound) {
            carNumView.setTextColor(getContext().getResources().getColor(R.color.NC6));
            unbindPromptView.setVisibility(VISIBLE);
            bottomPromptView.setVisibility(GONE);
            selectIcon.setVisibility(GONE);
        } else {
            unbindPromptView.setVisibility(GONE);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setAlias(String alias) {
        if (!TextUtils.isEmpty(alias)) {
            aliasView.setText(alias);
            aliasView.setVisibility(VISIBLE);
        } else {
            aliasView.setVisibility(GONE);
        }

    }

    public void setCarNum(String carNum) {
        carNumView.setText(carNum);
    }

    @Override
    public void setChecked(boolean checked) {
        // Returns early when the state is unchanged. A new item is unchecked, so setChecked(false)
        // on it leaves the icon as the layout set it.
        if (this.checked != checked) {
            this.checked = checked;

            if (checked) {
                selectIcon.setImageResource(R.drawable.ic_gps_check_on);
            } else {
                selectIcon.setImageResource(R.drawable.ic_gps_check_off);
            }
        }
    }

    /**
     * Unlike setUnbound, both branches set the color, the bottom prompt and the icon, so
     * setExpired(false) restores the normal look.
     */
    public void setExpired(boolean expired) {
        if (expired) {
            carNumView.setTextColor(getContext().getResources().getColor(R.color.NC6));
            bottomPromptView.setVisibility(VISIBLE);
            selectIcon.setVisibility(GONE);
        } else {
            carNumView.setTextColor(getContext().getResources().getColor(R.color.C0));
            bottomPromptView.setVisibility(GONE);
            selectIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * The added label and the select icon are shown one at a time: when one is visible, the other
     * is gone.
     */
    public void setHasAddedVisible(boolean visible) {
        hasAddedView.setVisibility(visible ? VISIBLE : GONE);
        selectIcon.setVisibility(visible ? GONE : VISIBLE);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
