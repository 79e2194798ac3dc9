/*
 * Layout that keeps a checked flag, exposes it as the checked drawable state so selector drawables
 * can react, and pushes each change down to its direct Checkable children.
 */
package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 是否选中的标志随状态而改变的LinearLayout,只有当选中状态发生改变时才会变，改变时会调用所有子view的setChecked(boolean)<br>
 * 如果当前状态与目标一致将不发生改变，也不调用子view的setChecked(boolean)
 */
public class LinearLayoutCheckable extends LinearLayout implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * 当前选中状态
     */
    private boolean checked;

    public LinearLayoutCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so the children are not touched and the drawable
        // state is not rebuilt.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            for (int i = 0; i < getChildCount(); i++) {
                View childView = getChildAt(i);
                if (childView instanceof Checkable) {
                    ((Checkable) childView).setChecked(checked);
                }
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that state_checked fits when it is merged into the
        // returned array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
