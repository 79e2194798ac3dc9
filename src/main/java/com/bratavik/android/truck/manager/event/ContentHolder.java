/*
 * Holder for one String; the field is package-private, so same-package code can also set it
 * directly.
 */
package com.bratavik.android.truck.manager.event;

public class ContentHolder {

    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
