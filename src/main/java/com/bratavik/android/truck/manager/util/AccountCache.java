package com.bratavik.android.truck.manager.util;

/**
 * The signed-in account's token and the last mobile number used to sign in.
 */
public class AccountCache {

    public static String getToken() {
        String token = SessionStore.getToken();
        return token == null ? "" : token;
    }

    public static String getLastMobile() {
        return RomCacheUtils.getLastAccountName();
    }

    /**
     * Drops the token, so requests stop carrying the old session.
     */
    public static void reset() {
        SessionStore.saveToken("");
    }
}
