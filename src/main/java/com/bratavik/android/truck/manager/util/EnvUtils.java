/*
 * Reads and updates session-related state. The user name, token and account flags come from login
 * data in SessionStore or SessionHelper, while a second token copy is kept reversed in AppConfig.
 * Listeners registered with addListener are held weakly and are told about changes only when
 * setToken runs, after the new value is stored. The remaining methods are pure checks on integers
 * or the package name.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.utils.DeviceUtils;

import app.cache.AppConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class EnvUtils {

    private static final String TAG = "EnvUtils";

    private static final boolean DEBUG = false;

    private static final int DEFAULT_WIDTH = 480;

    private static final String EMPTY_STRING = "";

    private EnvUtils() {

    }

    public static void clearLoginState() {
        SessionStore.saveLoginData(null);
    }

    public static String getUserName() {
        // Falls back to an empty string, never null, when there is no current user or the name is
        // empty.
        String userName = EMPTY_STRING;
        LoginUserEntity userEntity = SessionHelper.getCurrentUser();
        if (userEntity == null) {
            return userName;
        }
        String name = userEntity.getUserName();
        if (!TextUtils.isEmpty(name)) {
            userName = name;
        }
        return userName;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);

        // Uses 480 pixels when DeviceUtils returns no metrics.
        return metrics == null ? DEFAULT_WIDTH : metrics.widthPixels;
    }

    @NonNull
    public static String getReversedToken() {
        String token = AppConfig.getStoredValue();
        // Undoes the reversal done in setToken: after setToken("abc") the stored value is "cba"
        // and this returns "abc". An absent value yields an empty string.
        return token == null ? EMPTY_STRING : new StringBuilder(token).reverse().toString();
    }

    @Nullable
    public static String getToken() {
        LoginDataEntity entity = SessionStore.getLoginData();
        // Reads the token from the login data, not the value setToken wrote to AppConfig.
        return entity == null ? null : entity.getToken();
    }

    public static boolean isEnterpriseUser() {
        LoginDataEntity dataEntity = SessionStore.getLoginData();
        if (dataEntity != null) {
            LoginUserEntity loginUserEntity = dataEntity.getUserEntity();
            if (loginUserEntity != null && loginUserEntity.isEnterprise()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSecurityManagerApp(Context context) {
        return "com.bratavik.android.truck.securitymanager".equals(context.getPackageName());
    }

    public static boolean isExperienceAccount() {
        LoginDataEntity dataEntity = SessionStore.getLoginData();
        return dataEntity != null && dataEntity.isExperienceAccount();
    }

    public static boolean hasToken() {
        String token = getToken();
        return !TextUtils.isEmpty(token);
    }

    /**
     * Entries are WeakReferences, so a listener with no other strong reference can be cleared and
     * then skipped silently. WeakReference uses identity equality, so adding the same listener
     * twice stores two entries. The copy-on-write set lets iteration and removal overlap.
     */
    @NonNull
    private static final CopyOnWriteArraySet<WeakReference<EnvChangeListener>> listeners =
            new CopyOnWriteArraySet<>();

    public static void addListener(EnvChangeListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public static void setToken(String token) {
        String reversedToken = token == null ? null : new StringBuilder(token).reverse()
                .toString();
        // A null token stores null rather than an empty string.
        AppConfig.setStoredValue(reversedToken);

        // Listeners are notified on the calling thread, after the value is stored, over a snapshot
        // of the set.
        for (WeakReference<EnvChangeListener> item : listeners) {
            EnvChangeListener listener = item.get();
            if (null != listener) {
                listener.onEnvChanged();
            }
        }
    }

    public static void removeListener(EnvChangeListener listener) {
        // Iterates a snapshot, so removing entries during the loop is allowed. Cleared references
        // met before the match are pruned, and the loop stops at the first entry holding this
        // listener, leaving any duplicate registration in place.
        for (WeakReference<EnvChangeListener> item : listeners) {
            EnvChangeListener registered = item.get();
            if (null == registered) {
                listeners.remove(item);
            } else if (listener == registered) {
                listeners.remove(item);
                break;
            }
        }
    }

    public static boolean isValidStatus(int status) {
        return status != 11;
    }

    public static boolean isAllowedStatus(int status) {
        return status == 0
                || status == 2
                || status == 3
                || status == 4
                || status == 5
                || status == 8;
    }

    /**
     * The free agent edition (ProductTypeEntity.TYPE_MAJOR_CUSTOMER, 0) is the trial project.
     */
    public static boolean isTrialProject(int projectType) {
        return projectType == 0;
    }

    public interface EnvChangeListener {
        void onEnvChanged();
    }
}
