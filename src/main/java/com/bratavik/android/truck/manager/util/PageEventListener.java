/*
 * Callback contract for a selected page position and a retry request.
 */
package com.bratavik.android.truck.manager.util;

public interface PageEventListener {

    void onPageSelected(int position);

    void onRetry();
}
