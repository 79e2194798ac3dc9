package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One labelled value row of the WeBank account screen, with optional lines above and below: the
 * account info row under the names the WeBank screen calls.
 */
public class AccountItemView extends AccountInfoItemView {

    public AccountItemView(Context context) {
        this(context, null);
    }

    public AccountItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTopLineVisiable(boolean visible) {
        setTopLineVisible(visible);
    }

    public void setButtomLineVisiable(boolean visible) {
        setBottomLineVisible(visible);
    }

    public void setLabelText(String label) {
        labelView.setText(label);
    }

    public void setValueText(String value) {
        setItemValue(value);
    }
}
