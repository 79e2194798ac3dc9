package com.bratavik.android.permission.audio;

import android.Manifest;
import android.content.Context;

import com.bratavik.android.permission.PermissionChecker;

/**
 * Whether the app may record audio.
 */
public final class AudioPermissionChecker {

    private AudioPermissionChecker() {
    }

    public static boolean isGranted(Context context) {
        return PermissionChecker.hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }
}
