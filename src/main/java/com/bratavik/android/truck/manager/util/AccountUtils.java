package com.bratavik.android.truck.manager.util;

import android.text.TextUtils;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.api2.UserRequest;

import java.io.File;
import java.io.IOException;

/**
 * Account refresh and the check that a cache path stays inside the app's own storage.
 */
public class AccountUtils {

    /**
     * True when path, resolved, lies inside the app's files, cache or external files folders, so
     * a name from the server cannot write elsewhere ("../" and the like).
     */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path) || BaseApplication.appContext == null) {
            return false;
        }
        try {
            String target = new File(path).getCanonicalPath();
            File[] roots = {BaseApplication.appContext.getFilesDir(), BaseApplication.appContext.getCacheDir(),
                    BaseApplication.appContext.getExternalFilesDir(null), BaseApplication.appContext.getExternalCacheDir()};
            for (File root : roots) {
                if (root != null && target.startsWith(root.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * Reloads the signed-in user's info from the server into the session store.
     */
    public static void refresh() {
        UserRequest.getUserInfo(BaseApplication.application, true, null);
    }
}
