/*
 * Mutable holder for one title String, null until setTitle is called.
 */
package com.bratavik.android.truck.manager.event;

public class TitleHolder {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
