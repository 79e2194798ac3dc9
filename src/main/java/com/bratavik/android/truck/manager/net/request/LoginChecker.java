package com.bratavik.android.truck.manager.net.request;

import android.content.Context;

import com.bratavik.android.truck.manager.util.EnvUtils;

/**
 * Whether a user is signed in on this device.
 */
public final class LoginChecker {

    private LoginChecker() {
    }

    /**
     * True when a session token is kept, that is, a user signed in and did not sign out.
     */
    public static boolean isLoggedIn(Context context) {
        return EnvUtils.hasToken();
    }
}
