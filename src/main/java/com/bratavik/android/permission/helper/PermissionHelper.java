package com.bratavik.android.permission.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up permission request of a page: location for the maps and storage for the caches
 * and downloads. The page forwards its system result to {@link #onRequestPermissionsResult}.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 0x5E1;

    private static final String[] STARTUP_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private final FragmentActivity activity;

    private PermissionCallback callback;

    private PermissionRequestCallback requestCallback;

    public PermissionHelper(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public static boolean hasLocationPermission(@NonNull Context context) {
        return PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setCallback(PermissionRequestCallback callback) {
        this.requestCallback = callback;
    }

    /**
     * Asks for the start-up permissions that are missing.
     *
     * @return whether the outcome has already been reported (no system request was started); the
     * splash reads it as "shown", since every outcome shows it
     */
    public boolean startRequest() {
        if (requestCallback != null) {
            requestCallback.onGuideShown();
        }
        if (activity.isFinishing()) {
            if (callback != null) {
                callback.onCancelled();
            }
            if (requestCallback != null) {
                requestCallback.onGuideFinished();
            }
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : STARTUP_PERMISSIONS) {
            if (!PermissionChecker.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            reportGranted();
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            reportGranted();
        } else if (PermissionChecker.somePermissionPermanentlyDenied(activity, denied)) {
            if (callback != null) {
                callback.onDeniedForever();
                callback.onClosed();
            }
            if (requestCallback != null) {
                requestCallback.onRequestFinished(requestCode);
            }
        } else {
            if (callback != null) {
                callback.onDenied(requestCode, denied);
            }
            if (requestCallback != null) {
                requestCallback.onPermissionsDenied(requestCode, denied);
            }
        }
    }

    private void reportGranted() {
        if (callback != null) {
            callback.onGranted();
        }
        if (requestCallback != null) {
            requestCallback.onPermissionsGranted();
        }
    }
}
