package com.bratavik.android.truck.manager.track;

import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginUserEntity;
import com.bratavik.android.truck.manager.util.CrashReporter;

/**
 * Follows the signed-in user in the crash reports; RomCacheUtils.resetUserData clears the user
 * again on logout.
 */
public final class UserTracker {

    public static final UserTracker INSTANCE = new UserTracker();

    private UserTracker() {
    }

    public void startTracking(LoginDataEntity loginData) {
        LoginUserEntity user = loginData.getUserEntity();
        CrashReporter.setUserId(user == null ? null : user.getId());
    }
}
