package com.bratavik.android.truck.manager.utils;

/**
 * The signed-in user's id (see util.UserSession).
 */
public class UserSession {

    public static String getUserId() {
        return com.bratavik.android.truck.manager.util.UserSession.getUserId();
    }
}
