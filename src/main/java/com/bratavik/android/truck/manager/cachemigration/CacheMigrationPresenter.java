/*
 * Holds back the splash screen's start and login navigation while a one-time background pass moves
 * legacy default-preference entries into RomCacheUtils, per-token settings and the session store.
 * The constructor schedules the migration only when no current version code is stored and the old
 * preferences still contain "old_version_code", and then marks migrationNeeded. While that flag is
 * set, initialize and the start branch of onResumeNavigate wrap their superclass calls in
 * runnables under lock instead of running them. MigrationTask migrates on a serial pool thread,
 * clears the old preferences and posts itself to the main thread. There it replays the held
 * runnables, start first and then login, and clears the flag.
 */
package com.bratavik.android.truck.manager.cachemigration;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.MainThread;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.ui.SplashScreenActivity;
import com.bratavik.android.truck.manager.util.CrashReporter;
import com.bratavik.android.truck.manager.util.EncryptUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.utils.FileUtils;
import com.bratavik.android.utils.OsUtils;

import app.thread.MainHandler;
import app.thread.ThreadPoolManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class CacheMigrationPresenter extends SplashPresenter {
    private static final boolean   DEBUG_ENABLED = false;
    private static final String    TAG           = "CacheMigrationPresenter";
    /**
     * Guards the two pending runnables and migrationNeeded, which the presenter callbacks write
     * and MigrationTask's replay reads and resets.
     */
    private final Object           lock          = new Object();
    /**
     * Deferred superclass initialize call, set only while migrationNeeded is true; cancelSplash
     * drops it so the replay does not start a cancelled splash.
     */
    private Runnable               pendingStartAction;
    /**
     * Deferred superclass onResumeNavigate(activity, true) call; clearPendingLoginAction drops it
     * so the replay skips the login navigation.
     */
    private Runnable               pendingLoginAction;
    /**
     * True from construction until the replay finishes; while true, the start and login steps are
     * queued rather than run.
     */
    private boolean                migrationNeeded;

    public CacheMigrationPresenter(SplashScreenActivity activity) {
        super(activity);
        // A nonzero current version code skips migration entirely, so migrationNeeded stays false
        // and every call below goes straight to the superclass.
        if (RomCacheUtils.getCurrentVersionCode() != 0) {
            return;
        }
        // The migration clears this whole store when it ends, so the key is present only until one
        // migration pass has committed.
        if (PreferenceManager.getDefaultSharedPreferences(BaseApplication.application).contains("old_version_code")) {
            // If a task is already queued, schedule only points that task at this presenter, so
            // the newest presenter receives the replay.
            MigrationTask.schedule(this);
            migrationNeeded = true;
        }
    }

    public void clearPendingLoginAction() {
        synchronized (lock) {
            this.pendingLoginAction = null;
        }
    }

    @Override
    public void initialize(final SplashScreenActivity activity) {
        // Checked under lock so the choice to defer and the replay that resets migrationNeeded
        // cannot interleave.
        synchronized (lock) {
            if (migrationNeeded) {
                pendingStartAction = new Runnable() {

                    @Override
                    public void run() {
                        // CacheMigrationPresenter.super is needed because inside the anonymous
                        // Runnable a plain super would refer to Object.
                        CacheMigrationPresenter.super.initialize(activity);
                    }
                };
            } else {
                super.initialize(activity);
            }
        }
    }

    @Override
    public void cancelSplash() {
        // The superclass cancel runs first; removing pendingStartAction afterwards keeps the later
        // replay from starting the cancelled splash.
        super.cancelSplash();
        synchronized (lock) {
            pendingStartAction = null;
        }
    }

    @Override
    public void onResumeNavigate(final SplashScreenActivity activity, boolean isStart) {
        // Only the start navigation is deferred; a false isStart always reaches the superclass at
        // once, even during migration.
        if (isStart) {
            synchronized (lock) {
                if (migrationNeeded) {
                    pendingLoginAction = new Runnable() {

                        @Override
                        public void run() {
                            CacheMigrationPresenter.super.onResumeNavigate(activity, true);
                        }
                    };
                } else {
                    super.onResumeNavigate(activity, true);
                }
            }
        } else {
            super.onResumeNavigate(activity, false);
        }
    }

    /**
     * Runs twice on two threads. Off the main thread it migrates the preferences. Then MainHandler.post(this)
     * passes it on, and on the main thread it replays the held-back actions. The presenter is held
     * weakly, so a destroyed activity is not kept alive. In that case the replay is skipped.
     */
    private static class MigrationTask implements Runnable {
        /**
         * True means no task has been started yet; schedule sets it to false and nothing in this
         * class sets it back, so at most one MigrationTask is ever executed.
         */
        private static boolean            migrationStarted = true;
        /**
         * The one task created by schedule, kept so that later presenters can retarget its
         * presenterRef.
         */
        private static MigrationTask      runningTask;
        /**
         * Not final because schedule replaces it when a newer presenter is built while the task is
         * pending; the weak reference lets the older presenter be collected.
         */
        private WeakReference<CacheMigrationPresenter> presenterRef;
        private static final String       HASH_ALGORITHM = "SHA-256";

        MigrationTask(CacheMigrationPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        /**
         * Hashes the UTF-8 bytes with SHA-256 and returns the Base64 digest without line breaks,
         * which is how the default branch recognises hashed key names; if hashing or encoding is
         * unavailable the plain input comes back, and those keys then simply fail to match.
         */
        private String sha256Base64(String input) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
                byte[] data = input.getBytes("UTF-8");
                messageDigest.update(data, 0, data.length);
                return Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                // ignored
            }
            return input;
        }

        private static void schedule(CacheMigrationPresenter presenter) {
            MigrationTask task;
            // The class lock makes the check and set of migrationStarted atomic, so two presenters
            // built at once cannot both start a task.
            synchronized (MigrationTask.class) {
                if (!migrationStarted) {
                    // A newer presenter takes over the replay of the running task.
                    if (runningTask != null) {
                        runningTask.presenterRef = new WeakReference<>(presenter);
                    }
                    return;
                }
                migrationStarted = false;
                task = runningTask = new MigrationTask(presenter);
            }
            // Running on the serial pool thread, rather than the main thread, is what makes run()
            // take the migration branch.
            ThreadPoolManager.executeSerialWithPriority(task, ThreadPoolManager.PRIORITY_HIGH);
        }

        @SuppressLint("ApplySharedPref")
        private void migrateLegacyPreferences() {
            // The app's default SharedPreferences, the same store the constructor checked for
            // old_version_code.
            SharedPreferences oldPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.application);
            try {
                Map<String, ?> oldKeyEntries = oldPreferences.getAll();
                LoginDataEntity loginDataEntity = null;
                String lastUserId = null;
                if (oldKeyEntries != null) {
                    EncryptUtils encryptUtils = EncryptUtils.getInstance(BaseApplication.application);
                    // The password, account and user-id entries are stored under hashed names, so
                    // the hashes are computed once here and compared in the default branch.
                    String passwordKey = sha256Base64("login_password");
                    String accountKey = sha256Base64("last_login_account");
                    String userIdKey = sha256Base64("KEY_USER_ID");
                    // Each entry is copied on its own with type checks; a value of the wrong type
                    // or an empty string is skipped rather than converted.
                    for (Map.Entry<String, ?> entry : oldKeyEntries.entrySet()) {
                        String key = entry.getKey();
                        switch (key) {
                        case "uuid":
                            Object rawUuid = entry.getValue();
                            if (rawUuid instanceof String && !TextUtils.isEmpty((String) rawUuid)) {
                                // The uuid is written with an _ID prefix into .UNIQUE_ID_CACHE in
                                // the app files directory; for example, uuid abc becomes the file
                                // content _IDabc.
                                FileUtils.writeString("_ID" + rawUuid, new File(BaseApplication.application.getFilesDir(),
                                        ".UNIQUE_ID_CACHE").getAbsolutePath());
                            }
                            continue;
                        case "image_config_md5":
                            Object rawImageMd5 = entry.getValue();
                            if (rawImageMd5 instanceof String && !TextUtils.isEmpty((String) rawImageMd5)) {
                                RomCacheUtils.setImageConfigMd5((String) rawImageMd5);
                            }
                            continue;
                        case "app_h5_use_local_cache":
                            Object rawUseLocalCache = entry.getValue();
                            if (rawUseLocalCache instanceof Boolean) {
                                RomCacheUtils.setH5UseLocalCache((boolean) rawUseLocalCache);
                            }
                            continue;
                        case "current_version_code":
                            Object rawVersionCode = entry.getValue();
                            if (rawVersionCode instanceof Integer) {
                                RomCacheUtils.setCurrentVersionCode((int) rawVersionCode);
                            }
                            continue;
                        case "app_h5_zip_resource":
                            Object rawH5ZipResource = entry.getValue();
                            if (rawH5ZipResource instanceof String && !TextUtils.isEmpty((String) rawH5ZipResource)) {
                                RomCacheUtils.setH5ZipResource((String) rawH5ZipResource);
                            }
                            continue;
                        case "app_h5_white_list_resource":
                            Object rawH5WhiteList = entry.getValue();
                            if (rawH5WhiteList instanceof String && !TextUtils.isEmpty((String) rawH5WhiteList)) {
                                RomCacheUtils.setH5WhiteListResource((String) rawH5WhiteList);
                            }
                            continue;
                        case "login_data_entity":
                            Object rawLoginEntity = entry.getValue();
                            if (rawLoginEntity instanceof String) {
                                // Decrypted, then parsed; a value that fails to parse leaves any
                                // earlier result in place, and the entity is saved only after the
                                // loop, and only if a user id was also found.
                                LoginDataEntity loginData = JsonUtils.fromJsonOrNull(encryptUtils.decrypt((String) rawLoginEntity),
                                        LoginDataEntity.class);
                                if (loginData != null) {
                                    loginDataEntity = loginData;
                                }
                            }
                            continue;
                        case "key_double_check_new_device_finished":
                            Object rawMultiNewDeviceStatus = entry.getValue();
                            if (rawMultiNewDeviceStatus instanceof String) {
                                Map<String, String> multiNewDeviceStatus = JsonUtils.parseStringMap((String) rawMultiNewDeviceStatus);
                                if (multiNewDeviceStatus != null && !multiNewDeviceStatus.isEmpty()) {
                                    // Each map key is set as the EnvUtils token before the setter,
                                    // so the flag is stored under that key's token; the finally
                                    // resets the token to null, and an exception ends only this
                                    // map's loop.
                                    try {
                                        for (Map.Entry<String, String> multiEntry : multiNewDeviceStatus.entrySet()) {
                                            EnvUtils.setToken(multiEntry.getKey());
                                            RomCacheUtils.setDoubleCheckNewDeviceFinished(Boolean.parseBoolean(multiEntry.getValue()));
                                        }
                                    } catch (Exception e) {
                                        // ignored
                                    } finally {
                                        EnvUtils.setToken(null);
                                    }
                                }
                            }
                            continue;
                        case "key_double_check_setting_status":
                            Object rawNewDeviceStatus = entry.getValue();
                            if (rawNewDeviceStatus instanceof String) {
                                Map<String, String> newDeviceStatus = JsonUtils.parseStringMap((String) rawNewDeviceStatus);
                                if (newDeviceStatus != null && !newDeviceStatus.isEmpty()) {
                                    // Same per-key token pattern, with the status stored as the
                                    // raw string.
                                    try {
                                        for (Map.Entry<String, String> multiEntry : newDeviceStatus.entrySet()) {
                                            EnvUtils.setToken(multiEntry.getKey());
                                            RomCacheUtils.setDoubleCheckSettingStatus(multiEntry.getValue());
                                        }
                                    } catch (Exception e) {
                                        // ignored
                                    } finally {
                                        EnvUtils.setToken(null);
                                    }
                                }
                            }
                            continue;
                        case "double_check_show_description_time":
                            Object rawNewDeviceUseReadTime = entry.getValue();
                            if (rawNewDeviceUseReadTime instanceof String) {
                                Map<String, String> newDeviceUseReadTime = JsonUtils.parseStringMap((String) rawNewDeviceUseReadTime);
                                if (newDeviceUseReadTime != null && !newDeviceUseReadTime.isEmpty()) {
                                    try {
                                        for (Map.Entry<String, String> multiEntry : newDeviceUseReadTime.entrySet()) {
                                            // Empty times are skipped; for {"a":"100","b":""} only
                                            // token a gets 100L, and a non-numeric value throws in
                                            // parseLong and ends this map's loop.
                                            if (TextUtils.isEmpty(multiEntry.getValue())) {
                                                continue;
                                            }
                                            EnvUtils.setToken(multiEntry.getKey());
                                            RomCacheUtils.setDoubleCheckShowDescriptionTime(Long.parseLong(multiEntry.getValue()));
                                        }
                                    } catch (Exception e) {
                                        // ignored
                                    } finally {
                                        EnvUtils.setToken(null);
                                    }
                                }
                            }
                            continue;
                        case "user_voltage":
                            Object rawProfiles = entry.getValue();
                            if (rawProfiles instanceof String) {
                                Map<String, String> rawProfileMap = JsonUtils.parseStringMap((String) rawProfiles);
                                if (rawProfileMap != null && !rawProfileMap.isEmpty()) {
                                    try {
                                        // Same per-key token pattern for the voltage values, each
                                        // stored as the raw string.
                                        for (Map.Entry<String, String> multiEntry : rawProfileMap.entrySet()) {
                                            EnvUtils.setToken(multiEntry.getKey());
                                            RomCacheUtils.setUserVoltage(multiEntry.getValue());
                                        }
                                    } catch (Exception e) {
                                        // ignored
                                    } finally {
                                        EnvUtils.setToken(null);
                                    }
                                }
                            }
                            continue;
                        default:
                            // The hashed names are not compile-time constants, so they cannot be
                            // switch cases and are matched here; the decrypted user id is kept
                            // until after the loop.
                            if (userIdKey.equals(key)) {
                                Object rawLastUserId = entry.getValue();
                                if (rawLastUserId instanceof String) {
                                    lastUserId = encryptUtils.decrypt((String) rawLastUserId);
                                }
                            } else if (passwordKey.equals(key)) {
                                Object rawPasswords = entry.getValue();
                                if (rawPasswords instanceof String) {
                                    String passwords = encryptUtils.decrypt((String) rawPasswords);
                                    Map<String, String> passwordMap = JsonUtils.parseStringMap(passwords);
                                    if (passwordMap != null && !passwordMap.isEmpty()) {
                                        // The passwords arrive as an encrypted JSON string map and
                                        // are stored whole; an empty or unparsable map is not
                                        // written.
                                        RomCacheUtils.setLoginPasswords(passwordMap);
                                    }
                                }
                            } else if (accountKey.equals(key)) {
                                Object encryptedAccount = entry.getValue();
                                if (encryptedAccount instanceof String) {
                                    String account = encryptUtils.decrypt((String) encryptedAccount);
                                    if (!TextUtils.isEmpty(account)) {
                                        RomCacheUtils.setLastLoginAccount(account);
                                    }
                                }
                            } else if (key.endsWith("bind_phone")) {
                                Object bindPhone = entry.getValue();
                                if (bindPhone instanceof Boolean) {
                                    EnvUtils.setToken(key.substring(0, key.length() - "bind_phone".length()));
                                    RomCacheUtils.setBindPhone((boolean) bindPhone);
                                    EnvUtils.setToken(null);
                                }
                            }
                        }
                    }
                }
                // The session is restored only when both the entity and the user id were
                // recovered, whichever came first in the map; the token is left set to that user
                // id afterwards.
                if (lastUserId != null && loginDataEntity != null) {
                    SessionStore.saveLoginData(loginDataEntity);
                    EnvUtils.setToken(lastUserId);
                    CrashReporter.setUserId(lastUserId);
                }
            } catch (Exception e) {
                // Any exception stops the remaining entries and resets the token, but the store is
                // still cleared below, so unmigrated entries are not retried.
                EnvUtils.setToken(null);
            }
            // commit is synchronous, so the clear is written before MainHandler.post(this) moves on to the
            // main-thread replay.
            oldPreferences.edit().clear().commit();
            // Posting this same instance to the main thread makes run() take the replay branch
            // next.
            MainHandler.post(this);
        }

        @MainThread
        private void runPendingCallbacks() {
            // If the presenter has been collected, the held actions are dropped and nothing
            // navigates.
            CacheMigrationPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            // The lock is held while the actions run, so the presenter's callbacks on another
            // thread wait until the replay and the flag reset are done.
            synchronized (presenter.lock) {
                // Start is replayed before login; the runnables are not cleared, but once
                // migrationNeeded is false no new ones are queued.
                if (presenter.pendingStartAction != null) {
                    presenter.pendingStartAction.run();
                }
                if (presenter.pendingLoginAction != null) {
                    presenter.pendingLoginAction.run();
                }
                presenter.migrationNeeded = false;
            }
        }

        @Override
        public void run() {
            // The same runnable serves both phases and tells them apart only by the current
            // thread.
            if (OsUtils.isMainThread()) {
                runPendingCallbacks();
            } else {
                migrateLegacyPreferences();
            }
        }
    }
}
