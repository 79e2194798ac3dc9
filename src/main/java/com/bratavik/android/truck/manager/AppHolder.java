package com.bratavik.android.truck.manager;

import android.app.Application;

/**
 * The running Application for code that has no context of its own; set when the app starts.
 */
public class AppHolder {
    public static Application app;
}
