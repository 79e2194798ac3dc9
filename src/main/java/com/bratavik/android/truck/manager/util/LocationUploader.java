package com.bratavik.android.truck.manager.util;

/**
 * Reports the user's position to the server, at most once a day (see LocationUtils).
 */
public class LocationUploader {

    public static void upload(double latitude, double longitude) {
        LocationUtils.uploadLocation(latitude, longitude);
    }
}
