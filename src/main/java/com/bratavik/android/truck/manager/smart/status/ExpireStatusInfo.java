package com.bratavik.android.truck.manager.smart.status;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

/**
 * Label and colour (both resource ids, 0 when unset) of an expiry or service state.
 */
public class ExpireStatusInfo {

    @StringRes
    private int text;

    @ColorRes
    private int color;

    public int getText() {
        return text;
    }

    public void setText(@StringRes int text) {
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public int getColorRes() {
        return color;
    }

    public void setColor(@ColorRes int color) {
        this.color = color;
    }
}
