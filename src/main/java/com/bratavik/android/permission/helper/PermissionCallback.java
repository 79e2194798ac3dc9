package com.bratavik.android.permission.helper;

import java.util.List;

/**
 * Outcome of the start-up permission request of {@link PermissionHelper}; exactly one of the
 * outcome methods is called per request, and {@link #onClosed()} follows a permanent denial.
 */
public interface PermissionCallback {

    void onGranted();

    /**
     * Some permission was denied with "don't ask again".
     */
    void onDeniedForever();

    /**
     * The request could not be shown, e.g. because the page is finishing.
     */
    void onCancelled();

    void onDenied(int code, List<String> permissions);

    void onRationaleDenied(int code);

    /**
     * The request is over after a permanent denial.
     */
    void onClosed();
}
