/*
 * Carries one URL, set by the constructor and kept in a public field.
 */
package com.bratavik.android.truck.manager.entity;

public class EventRedirectToPage {
    public EventRedirectToPage(String url) {
        this.mUrl = url;
    }

    public String mUrl;
}
