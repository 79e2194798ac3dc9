package com.bratavik.android.permission.helper;

import java.util.List;

/**
 * Outcome of the start-up permission request of {@link PermissionHelper}, for pages that follow
 * the permission guide: {@link #onGuideShown()} when the request starts, then one outcome.
 */
public interface PermissionRequestCallback {

    void onGuideShown();

    /**
     * The guide ended without a system request, e.g. the page is finishing.
     */
    void onGuideFinished();

    void onPermissionsGranted();

    void onPermissionsDenied(int requestCode, List<String> deniedPermissions);

    /**
     * The request ended with a permanent denial.
     */
    void onRequestFinished(int requestCode);

    /**
     * The page should check again whether the guide is needed.
     */
    void onRecheckRequested();
}
