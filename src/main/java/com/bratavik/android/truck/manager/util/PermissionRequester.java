package com.bratavik.android.truck.manager.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.permission.AppSettingsDialog;
import com.bratavik.android.permission.PermissionChecker;
import com.bratavik.android.truck.manager.build.ResourceIds;

/**
 * Requests storage permissions and runs grantedCallback at most once through the handled flag,
 * except that the settings-screen path can run it again.
 */
public class PermissionRequester {

    boolean handled = false;
    boolean finished = false;
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    FragmentActivity activity;
    int requestCode;
    public Runnable grantedCallback;

    public PermissionRequester(FragmentActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Without a callback nothing happens and both flags stay false, so onResume keeps checking.
     */
    private void runCallback() {
        if (grantedCallback != null) {
            handled = true;
            finished = true;
            grantedCallback.run();
        }
    }

    private void runIfNotHandled() {
        if (!handled) {
            runCallback();
        }
    }

    private void showSettingsDialog() {
        new AppSettingsDialog
                .Builder(activity)
                .setTitle(ResourceIds.StringRes.label_user_permission)
                .setRationale(ResourceIds.StringRes.label_request_sdk_permission_rationale)
                .setNegativeButton(ResourceIds.StringRes.label_cancel)
                .setPositiveButton(ResourceIds.StringRes.label_to_setting)
                .build().show();
    }

    public boolean hasPermissions() {
        if (PermissionChecker.hasPermissions(activity, permissions)) {
            runIfNotHandled();
            return true;
        }

        return false;
    }

    /**
     * DEFAULT_SETTINGS_REQ_CODE is checked as the request code coming back from the settings
     * screen. Any other result code counts as returning and runs the callback if the permissions
     * are now held.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    /* If the settings screen is opened from the in app-settings dialog,
    also process the returned result code on the app settings screen */
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Do something after user returned from app settings screen

            if (resultCode != 16062 && PermissionChecker.hasPermissions(activity, permissions)) {
                runCallback();
            }

            return true;
        }

        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        boolean isDenied = false;
        // A single denied permission sends the user to the settings dialog instead of running the
        // callback.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isDenied = true;
                break;
            }
        }

        if (isDenied) {
            showSettingsDialog();
        } else if (grantResults.length > 0) {
            runIfNotHandled();
        }
    }

    /**
     * Checks again after returning from settings, in case permissions were granted outside the
     * app.
     */
    public void onResume() {
        if (!finished) {
            hasPermissions();
        }
    }

    public boolean checkOrRequest() {
        if (hasPermissions()) {
            return true;
        }

        PermissionChecker.requestPermissions(activity, activity.getString(ResourceIds.StringRes.label_request_sdk_permission_rationale),
                requestCode, permissions);

        return false;
    }

    /**
     * Nothing is held while paused; onResume checks the permissions again.
     */
    public void onPause() {
    }
}
