/*
 * A LinearLayout that carries its own checked flag for the Checkable interface. It adds the
 * platform checked state to its drawable state so selector backgrounds can react, and copies each
 * change to any direct child that is itself Checkable; toggle routes through setChecked, so all
 * three stay in step.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * <p/>
 * {@link Checkable} {@link LinearLayout}
 * 
 */
public class LinearLayoutCheckable extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checkedState = false;

    public LinearLayoutCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean isChecked) {
        // When the value is unchanged, the method returns early, so neither the drawable refresh
        // nor the children are touched.
        if (checkedState != isChecked) {
            checkedState = isChecked;
            refreshDrawableState();
            // 设置子项checkable
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof Checkable) {
                    ((Checkable) view).setChecked(isChecked);
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checkedState;
    }

    @Override
    public void toggle() {
        setChecked(!checkedState);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that merging the single checked state always fits in the
        // returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checkedState) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}
