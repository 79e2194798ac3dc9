package com.bratavik.android.truck.manager.util;

import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;

/**
 * The signed-in user, read from the stored login data.
 */
public class UserSession {

    /**
     * The user id, or "" when nobody is signed in.
     */
    public static String getUserId() {
        LoginDataEntity loginData = SessionStore.getLoginData();
        LoginUserEntity user = loginData == null ? null : loginData.getUserEntity();
        return user == null || user.getId() == null ? "" : user.getId();
    }

    /**
     * True when nobody is signed in.
     */
    public static boolean isGuest() {
        return SessionStore.getLoginData() == null;
    }

    /**
     * True for enterprise (FMS) accounts, which are shown the FMS wording.
     */
    public static boolean isFmsUser() {
        return EnvUtils.isEnterpriseUser();
    }
}
