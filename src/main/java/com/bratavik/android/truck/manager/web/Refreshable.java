package com.bratavik.android.truck.manager.web;

/**
 * Implemented by back-stack fragments that refresh their data when they are on top again.
 */
public interface Refreshable {
    void refresh();
}
