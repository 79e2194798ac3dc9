package com.bratavik.android.truck.manager.web;

public interface JsCallback {
    /**
     * Receives the string arguments passed from the page.
     */
    void invoke(String ... args);
}
