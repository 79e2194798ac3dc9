package com.bratavik.android.truck.manager.push;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Whether the app may show notifications (so pushes reach the user while the app is closed), and
 * asking for it: the runtime permission on Android 13 and later while it can still be asked, the
 * app's notification settings otherwise.
 */
public class NotificationPermission {

    public static final int REQUEST_CODE = 0x4e50;

    private final Activity activity;

    public NotificationPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean isEnabled() {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * Does nothing when notifications are already allowed.
     */
    public void request() {
        if (isEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // no settings screen on this device
        }
    }
}
