/*
 * A TextView that implements Checkable by showing one of two check-box drawables as its left
 * compound drawable. The state lives in a field, starts unchecked and flips through toggle.
 */
package com.bratavik.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import common.ui.AppResourceIds;

@SuppressLint("AppCompatCustomView")
public class CheckedTextView extends TextView implements Checkable {

    private Context context;
    private boolean checked;

    public CheckedTextView(Context context) {
        this(context, null);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before setChecked runs, because setChecked loads its drawables
        // from it.
        this.context = context;
        //初始化为false
        setChecked(false);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Both branches replace all four compound drawables, so any top, right or bottom drawable
        // set in XML is cleared.
        this.checked = checked;
        if (checked) {
            setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(AppResourceIds.Drawables.circle_check_box_on), null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(AppResourceIds.Drawables.circle_check_box_off), null, null, null);
        }
    }

    @Override
    public void toggle() {
        this.setChecked(!isChecked());
    }
}
