package com.bratavik.android.truck.manager.utils;

import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.SessionStore;

/**
 * The session token and the pending push notice data of the common login flow.
 */
public class PreferenceUtils {
    private static final String KEY_NOTIFY_DATA = "notify_data";

    public static String getToken() {
        return SessionStore.getToken();
    }

    public static String getNotifyData() {
        return AppPreferences.INSTANCE.getString(KEY_NOTIFY_DATA, "");
    }

    /**
     * An empty value clears the pending notice.
     */
    public static void setNotifyData(String data) {
        if (data == null || data.length() == 0) {
            AppPreferences.INSTANCE.clearStringValue(KEY_NOTIFY_DATA);
        } else {
            AppPreferences.INSTANCE.putString(KEY_NOTIFY_DATA, data);
        }
    }
}
