package com.bratavik.android.utils;

/**
 * External storage state.
 */
public class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isExternalStorageAvailable() {
        return ConnectivityUtils.isExternalStorageAvailable();
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getAvailableExternalStorageSize() {
        return ConnectivityUtils.getAvailableBytes();
    }
}
