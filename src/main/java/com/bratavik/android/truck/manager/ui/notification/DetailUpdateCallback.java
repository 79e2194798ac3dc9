/*
 * Single-method listener interface that signals an update of detail data.
 */
package com.bratavik.android.truck.manager.ui.notification;

public interface DetailUpdateCallback {
    void onUpdated();
}
