/*
 * Mutable holder for one text String, null until setText is called.
 */
package com.bratavik.android.truck.manager.event;

public class TextHolder {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
