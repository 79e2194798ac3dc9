package com.bratavik.android.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

/**
 * Network and storage state of the running application.
 */
public class ConnectivityUtils {

    private ConnectivityUtils() {
    }

    /**
     * The running application, taken from the process's activity thread.
     */
    @SuppressLint("PrivateApi")
    static Context appContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Whether a network is connected.
     */
    @SuppressLint("MissingPermission")
    public static boolean isConnected() {
        Context context = appContext();
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same as {@link #isConnected()}.
     */
    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Same as {@link #isExternalStorageAvailable()}.
     */
    public static boolean isStorageAvailable() {
        return isExternalStorageAvailable();
    }

    /**
     * Free bytes on the external storage, or on the internal data storage when there is none.
     */
    public static long getAvailableBytes() {
        java.io.File dir = isExternalStorageAvailable() ? Environment.getExternalStorageDirectory()
                : Environment.getDataDirectory();
        try {
            return new StatFs(dir.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /**
     * Same as {@link #getAvailableBytes()}.
     */
    public static long getAvailableStorageSize() {
        return getAvailableBytes();
    }
}
