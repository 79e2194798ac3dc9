package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import java.util.EnumSet;

/**
 * Lets only one request of a kind of server image run at a time: tryAcquire takes the permit,
 * release gives it back when the request ends, reset frees it when the screen starts over.
 */
public class ImagePermission {

    public enum ImagePermissionType {
        MANGE_REPAYMENT_IMAGE
    }

    private static final EnumSet<ImagePermissionType> TAKEN = EnumSet.noneOf(ImagePermissionType.class);

    /**
     * @return true when the permit was free and is now taken
     */
    public static synchronized boolean tryAcquire(Context context, ImagePermissionType type) {
        return TAKEN.add(type);
    }

    public static synchronized void release(Context context, ImagePermissionType type) {
        TAKEN.remove(type);
    }

    public static synchronized void reset(Context context, ImagePermissionType type) {
        TAKEN.remove(type);
    }
}
