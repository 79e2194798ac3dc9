package com.bratavik.android.permission.helper;

import android.Manifest;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.bratavik.android.permission.PermissionChecker;

/**
 * The grant state of the permissions a web page may ask about.
 */
public final class PermissionStateHelper {

    private PermissionStateHelper() {
    }

    public static boolean hasContactsPermission(Context context) {
        return PermissionChecker.hasPermission(context, Manifest.permission.READ_CONTACTS);
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionHelper.hasLocationPermission(context);
    }

    public static boolean hasMicrophonePermission(Context context) {
        return PermissionChecker.hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Whether the user lets the app post notifications.
     */
    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
