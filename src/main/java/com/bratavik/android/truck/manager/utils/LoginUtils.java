package com.bratavik.android.truck.manager.utils;

import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.SessionStore;

/**
 * Login data of the common login flow, kept in SessionStore, and the chosen server
 * environment ("env_test" or "product").
 */
public class LoginUtils {
    private static final String KEY_ENVIRONMENT = "login_environment";
    private static final String ENV_PRODUCT = "product";

    public static LoginDataEntity getLoginData() {
        return SessionStore.getLoginData();
    }

    public static boolean hasLoginData() {
        return SessionStore.getLoginData() != null;
    }

    /**
     * Saves the login and its token, so requests carry the new session.
     */
    public static void saveLoginData(LoginDataEntity data) {
        SessionStore.saveLoginData(data);
        if (data != null && data.getToken() != null) {
            SessionStore.saveToken(data.getToken());
        }
    }

    public static void clearLoginData() {
        SessionStore.saveLoginData(null);
        SessionStore.saveToken("");
    }

    /**
     * The login page is needed when there is no successful login stored.
     */
    public static boolean needShowLogin() {
        LoginDataEntity data = getLoginData();
        return data == null || !data.isLoginSuccess();
    }

    public static boolean isEnterprise() {
        LoginDataEntity data = getLoginData();
        LoginUserEntity user = data == null ? null : data.getUserEntity();
        return user != null && user.isEnterprise();
    }

    public static String getCurrentEnvironment() {
        return AppPreferences.INSTANCE.getString(KEY_ENVIRONMENT, ENV_PRODUCT);
    }

    public static void setCurrentEnvironment(String environment) {
        AppPreferences.INSTANCE.putString(KEY_ENVIRONMENT, environment);
    }
}
