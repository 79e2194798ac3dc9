/*
 * Holds three resource ids (background drawable, label string, text color) that GpsStatusStyles
 * fills in for one GPS status. It has plain getters and setters and does no validation.
 */
package com.bratavik.android.truck.manager.smart.status;

public class GpsStatusStyle {

    private int mBackground;
    private int mText;
    private int mColor;

    public int getBackground() {
        return mBackground;
    }

    public int getText() {
        return mText;
    }

    public int getColor() {
        return mColor;
    }

    public void setBackground(final int background) {
        this.mBackground = background;
    }

    public void setText(final int text) {
        this.mText = text;
    }

    public void setColor(final int color) {
        this.mColor = color;
    }
}
