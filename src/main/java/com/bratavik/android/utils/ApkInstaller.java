package com.bratavik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * System actions: installing a package, dialing and the music volume.
 */
public class ApkInstaller {

    private ApkInstaller() {
    }

    /**
     * Starts the installer for the apk.
     *
     * @return false when the file is missing or, from Android O on, the app may not install
     * packages yet; the caller then asks for that
     */
    public static boolean install(@NonNull Context context, @NonNull File apk) {
        if (!apk.isFile()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            return false;
        }
        PackageUtils.installApk(context, apk.getPath());
        return true;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(@NonNull Context context, @NonNull String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sets the music stream to its maximum volume; the audio-jack card reader needs full volume.
     */
    public static void adjustVolume(@NonNull Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            manager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
    }
}
