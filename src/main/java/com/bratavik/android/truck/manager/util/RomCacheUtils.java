/*
 * Gathers the app's persistent key-value storage behind static methods. Most of them forward to
 * PreferenceUtils accessors, while a later block reads and writes named entries directly through
 * AppCacheStore preferences and serializable caches. The account-level operations resetUserData,
 * clearRuntimeCaches, clearPersistentCaches and saveLoginSession each touch several stores in a
 * fixed order. A string map read by getStoredMap and written by setStoredMap backs the saved-value
 * methods, and each of them reads the whole map, edits it and writes the whole map back. Several
 * named methods share one preference key, so writing through one changes what the others return.
 */
package com.bratavik.android.truck.manager.util;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.gps.entity.GpsTruckListResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruckCache;
import com.bratavik.android.truck.manager.net.entity.AppCacheConfigEntity;
import com.bratavik.android.truck.manager.net.entity.ConsultListEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.net.entity.EventFoldGroupResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.MessageEntity;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionResponse;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineResult;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;
import com.bratavik.android.truck.manager.net.entity.TrafficBlackListCityResponse;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.net.entity.ems.TruckCapabilitiesEntity;
import com.bratavik.android.truck.manager.logsupport.LogReporter;

import app.cache.AppConfig;
import app.cache.ObjectCache;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 全局持久存储，供全应用使用
 */
public class RomCacheUtils extends PreferenceUtils {

    private static final String TAG = "RomCacheUtils";

    private static final boolean DEBUG = false;

    /**
     * 返回空字符串值
     */
    private static final String EMPTY_VALUE = "";

    // ---------------- 用户缓存 -------------------------

    /**
     * 重置用户数据
     */
    public static void resetUserData() {
        // The two string slots and the token are overwritten with EMPTY_VALUE rather than removed,
        // so they stay present but blank.
        setStoredString11(EMPTY_VALUE);
        setStoredString10(EMPTY_VALUE);
        SessionStore.saveToken(EMPTY_VALUE);
    }

    /**
     * 移除某些缓存
     */
    public static void clearRuntimeCaches() {
        // Clears two PreferenceUtils entries and a switch, then removes an AppConfig entry, and
        // finally resets the token and login state held by EnvUtils. Here the token is set to
        // null, whereas resetUserData saves an empty string through SessionStore.
        PreferenceUtils.clearStoredString1();
        PreferenceUtils.clearStoredKey2();
        PreferenceUtils.clearSwitch2();

        AppConfig.remove(5);
        EnvUtils.setToken(null);
        EnvUtils.clearLoginState();
    }

    /**
     * 清除一些持久存储缓存数据
     */
    public static void clearPersistentCaches() {
        // Clears stored switches, strings and refresh times, then passes null to the truck-list
        // and GPS-list setters in place of the cached responses, and removes an AppConfig entry.
        PreferenceUtils.clearSwitch1();
        PreferenceUtils.clearStoredString2();
        PreferenceUtils.clearNetTimestamp1();
        SessionStore.clearGpsDataClusterRefreshTime();
        SessionStore.clearSecondaryNetTime1();
        // getTruckListData and getGpsTruckList are marked @Nullable, so their callers must handle
        // an absent list after this.
        setTruckListData(null);
        setGpsTruckList(null);
        AppConfig.remove(7);
    }

    public static void removeSavedValue(String key) {
        // Matches the key by exact case, unlike saveValue. The map is written back only when an
        // entry was really removed. For example, with {"Driver01": "x"}, removing "driver01" finds
        // nothing and writes nothing.
        HashMap<String, String> saved = getSavedValues();
        String oldValue = saved.remove(key);
        if (oldValue != null) {
            setStoredMap(saved);
        }
    }

    // --------------------------------- 全局属性存储 ---------------------------------

    public static HashMap<String, String> getSavedValues() {
        // When nothing is stored, a new empty map is returned but not saved, so changes to it are
        // lost unless passed to setStoredMap.
        HashMap<String, String> values = PreferenceUtils.getStoredMap();
        if (values == null) {
            return new HashMap<>();
        }
        return values;
    }

    public static String getSavedValue(String key) {
        // Returns null both when the key is absent and when no map has been stored.
        return getSavedValues().get(key);
    }

    public static void saveValue(String key, String value) {
        // It reads the raw map rather than getSavedValues so it can tell a missing map, which gets
        // a new map, from an existing one.
        HashMap<String, String> saved = PreferenceUtils.getStoredMap();
        if (saved != null) {
            // 键不区分大小写，先移除已有的同名键
            Iterator<String> iterator = saved.keySet().iterator();
            // Keys are matched ignoring case, and the loop stops at the first match, so at most
            // one old entry goes. For example, with {"Driver01": "p1"}, saveValue("driver01",
            // "p2") drops "Driver01" and stores "driver01" -> "p2".
            while (iterator.hasNext()) {
                if (iterator.next().equalsIgnoreCase(key)) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            saved = new HashMap<>();
        }

        // The key is stored with the caller's exact casing.
        saved.put(key, value);

        // The whole map is written back on every call, even when the value did not change.
        setStoredMap(saved);
    }

    /**
     * loginData.getUserEntity() and its id must be non-null, because both are dereferenced without
     * a check.
     */
    public static void saveLoginSession(LoginDataEntity loginData, String password) {
        // the home apps' config and advertisement cached are the signed-in account's: another account's are asked for anew
        if (!loginData.getUserEntity().getId().equals(EnvUtils.getReversedToken())) {
            // Clears the stored config MD5 that getAppConfigMd5 reads, then invalidates the two
            // cache types.
            setAppConfigMd5("");
            CacheExpiryUtils.invalidate(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_TRUCK_CONFIG);
            CacheExpiryUtils.invalidate(BaseApplication.application, CacheExpiryUtils.CacheType.MANAGE_ADVERTISEMENT_TYPE_IMAGE);
        }
        EnvUtils.setToken(loginData.getUserEntity().getId());
        SessionStore.saveLoginData(loginData);

        CrashReporter.setUserId(null);
        // Demo accounts store neither username nor password, and experience accounts are blocked
        // by canSaveUsername. Only other accounts get the name saved, plus the password when it is
        // non-null.
        if (!loginData.isDemoAccount()) {
            final String userName = loginData.getUserEntity().getUserName();
            final boolean canSaveUsername = !loginData.isExperienceAccount(); // 约束是否能存储当前 username
            if (canSaveUsername) {
                setLoginUserName(userName);
            }
            if (password != null && canSaveUsername) {
                // The password goes into the saved-value map keyed by username, so a later login
                // under the same name in any casing replaces it through saveValue.
                saveValue(userName, password);
            }
        }
        // Runs for every account type and reads the username from EnvUtils after the token has
        // been set above.
        Analytics.onWebUrl(EnvUtils.getUserName());

        // 延迟 2 秒执行
        LogReporter.scheduleSwitchCheck(2 * 1000L);
    }

    @androidx.annotation.Nullable
    public static GpsTruckListResponse getGpsTruckList() {
        // Returns the cached response through PreferenceUtils. The @Nullable marks that nothing
        // may be cached, for example after clearPersistentCaches passes null to setGpsTruckList.
        return PreferenceUtils.getGpsTruckList();
    }

    /**
     * Like the other isSwitchNEnabled/setSwitchNEnabled pairs below, this forwards directly to the
     * PreferenceUtils accessor of the same name and adds no default or check.
     */
    public static boolean isSwitch1Enabled() {
        return PreferenceUtils.isSwitch1Enabled();
    }

    public static void setSwitch1Enabled(boolean enabled) {
        PreferenceUtils.setSwitch1Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static TruckListDataResponse getTruckListData() {
        // clearPersistentCaches passes null through setTruckListData, so callers must handle a
        // null here.
        return PreferenceUtils.getTruckListData();
    }

    public static boolean isSwitch2Enabled() {
        return PreferenceUtils.isSwitch2Enabled();
    }

    public static void setSwitch2Enabled(boolean enabled) {
        PreferenceUtils.setSwitch2Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static ArrayList<String> getHistoryStrings() {
        // Read with setHistoryStrings. The setter accepts any List, while this getter hands back
        // an ArrayList that may be null.
        return PreferenceUtils.getHistoryStrings();
    }

    public static void setSwitch3Enabled(boolean enabled) {
        PreferenceUtils.setSwitch3Enabled(enabled);
    }

    public static String getStoredString1() {
        // clearRuntimeCaches clears this slot through PreferenceUtils.clearStoredString1.
        return PreferenceUtils.getStoredString1();
    }

    public static void setAppCacheConfig(AppCacheConfigEntity config) {
        PreferenceUtils.setAppCacheConfig(config);
    }

    public static void setSwitch4Enabled(boolean enabled) {
        PreferenceUtils.setSwitch4Enabled(enabled);
    }

    public static int getStoredCount1() {
        // Read with setStoredCount1. No range is enforced at this level.
        return PreferenceUtils.getStoredCount1();
    }

    public static void setTrafficBlackList(TrafficBlackListCityResponse response) {
        PreferenceUtils.setTrafficBlackList(response);
    }

    public static void setSwitch5Enabled(boolean enabled) {
        PreferenceUtils.setSwitch5Enabled(enabled);
    }

    public static void setSwitch6Enabled(boolean enabled) {
        PreferenceUtils.setSwitch6Enabled(enabled);
    }

    public static String getStoredString2() {
        // clearPersistentCaches clears this slot through PreferenceUtils.clearStoredString2.
        return PreferenceUtils.getStoredString2();
    }

    public static void setStoredString1(String value) {
        PreferenceUtils.setStoredString1(value);
    }

    public static void setSwitch7Enabled(boolean enabled) {
        PreferenceUtils.setSwitch7Enabled(enabled);
    }

    public static String getStoredString3() {
        return PreferenceUtils.getStoredString3();
    }

    public static void setStoredString2(String value) {
        PreferenceUtils.setStoredString2(value);
    }

    public static void setSwitch8Enabled(boolean enabled) {
        PreferenceUtils.setSwitch8Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static ArrayList<MessageEntity> getMessageEntities() {
        return PreferenceUtils.getMessageEntities();
    }

    public static void setEventFoldGroup(EventFoldGroupResponse response) {
        PreferenceUtils.setEventFoldGroup(response);
    }

    public static void setSwitch9Enabled(boolean enabled) {
        PreferenceUtils.setSwitch9Enabled(enabled);
    }

    public static String getStoredString4() {
        return PreferenceUtils.getStoredString4();
    }

    public static void setStoredString3(String value) {
        PreferenceUtils.setStoredString3(value);
    }

    /**
     * The timestamp setters and getters pass the long through unchanged. Any unit is set by their
     * callers, not here.
     */
    public static void setTimestamp1(long timestamp) {
        PreferenceUtils.setTimestamp1(timestamp);
    }

    @androidx.annotation.Nullable
    public static SingleAppConfigEntity getSingleAppConfig() {
        return PreferenceUtils.getSingleAppConfig();
    }

    public static void setStoredString4(String value) {
        PreferenceUtils.setStoredString4(value);
    }

    public static void setTimestamp2(long timestamp) {
        PreferenceUtils.setTimestamp2(timestamp);
    }

    @androidx.annotation.Nullable
    public static TeamTruckCache getTeamTruckCache() {
        // Written both by setTeamTruckCache and by setTruckBlackList, which calls the same
        // PreferenceUtils setter.
        return PreferenceUtils.getTeamTruckCache();
    }

    public static void setStoredString5(String value) {
        PreferenceUtils.setStoredString5(value);
    }

    public static void setTimestamp3(long timestamp) {
        PreferenceUtils.setTimestamp3(timestamp);
    }

    public static void setTimestamp4(long timestamp) {
        PreferenceUtils.setTimestamp4(timestamp);
    }

    public static void setStoredCount1(int count) {
        PreferenceUtils.setStoredCount1(count);
    }

    public static long getTimestamp1() {
        return PreferenceUtils.getTimestamp1();
    }

    public static void setStoredCount2(int count) {
        PreferenceUtils.setStoredCount2(count);
    }

    public static void setTruckCapabilities(Map<String, TruckCapabilitiesEntity> maps) {
        // Accepts any Map, while getTruckCapabilities hands back a HashMap that may be null.
        PreferenceUtils.setTruckCapabilities(maps);
    }

    public static long getTimestamp2() {
        return PreferenceUtils.getTimestamp2();
    }

    public static void setStoredString6(String value) {
        PreferenceUtils.setStoredString6(value);
    }

    public static void setTimestamp5(long timestamp) {
        PreferenceUtils.setTimestamp5(timestamp);
    }

    public static long getTimestamp3() {
        return PreferenceUtils.getTimestamp3();
    }

    public static void setGpsTruckList(GpsTruckListResponse list) {
        // clearPersistentCaches calls this with null.
        PreferenceUtils.setGpsTruckList(list);
    }

    public static void setUpgradeInfo(UpgradeInfoResponse response) {
        PreferenceUtils.setUpgradeInfo(response);
    }

    public static long getTimestamp4() {
        return PreferenceUtils.getTimestamp4();
    }

    public static void setTruckListData(TruckListDataResponse truckListDataResponse) {
        // clearPersistentCaches calls this with null.
        PreferenceUtils.setTruckListData(truckListDataResponse);
    }

    public static void setStoredString7(String value) {
        PreferenceUtils.setStoredString7(value);
    }

    public static String getStoredString5() {
        return PreferenceUtils.getStoredString5();
    }

    public static void setHistoryStrings(List<String> history) {
        // Writes the list that getHistoryStrings returns.
        PreferenceUtils.setHistoryStrings(history);
    }

    @androidx.annotation.Nullable
    public static PolymerizationOptionResponse getPolymerizationOption() {
        return PreferenceUtils.getPolymerizationOption();
    }

    public static void setStoredString8(String value) {
        PreferenceUtils.setStoredString8(value);
    }

    @androidx.annotation.Nullable
    public static RoadStateOutlineResult getRoadStateOutline() {
        return PreferenceUtils.getRoadStateOutline();
    }

    public static void setStoredCount3(int count) {
        PreferenceUtils.setStoredCount3(count);
    }

    @androidx.annotation.Nullable
    public static CustomImageResponse getCustomImage() {
        return PreferenceUtils.getCustomImage();
    }

    public static String getStoredString6() {
        return PreferenceUtils.getStoredString6();
    }

    public static void setLoginUserName(String userName) {
        // saveLoginSession calls this for accounts that are neither demo nor experience accounts.
        PreferenceUtils.setLoginUserName(userName);
    }

    public static long getTimestamp5() {
        return PreferenceUtils.getTimestamp5();
    }

    public static void setStoredString9(String value) {
        PreferenceUtils.setStoredString9(value);
    }

    public static long getTimestamp6() {
        return PreferenceUtils.getTimestamp6();
    }

    public static void setMessageEntities(List<MessageEntity> entities) {
        PreferenceUtils.setMessageEntities(entities);
    }

    public static long getTimestamp7() {
        return PreferenceUtils.getTimestamp7();
    }

    public static void setStoredString10(String value) {
        // resetUserData writes EMPTY_VALUE through this setter.
        PreferenceUtils.setStoredString10(value);
    }

    public static void setSingleAppConfig(SingleAppConfigEntity entity) {
        PreferenceUtils.setSingleAppConfig(entity);
    }

    public static long getTimestamp8() {
        return PreferenceUtils.getTimestamp8();
    }

    public static void setTeamTruckCache(TeamTruckCache teamTruckCache) {
        PreferenceUtils.setTeamTruckCache(teamTruckCache);
    }

    @androidx.annotation.Nullable
    public static HashMap<String, TruckCapabilitiesEntity> getTruckCapabilities() {
        return PreferenceUtils.getTruckCapabilities();
    }

    public static void setStoredMap(Map<String, String> map) {
        // saveValue writes through this after each edit and removeSavedValue after each removal.
        // Both pass the entire map, never a single entry.
        PreferenceUtils.setStoredMap(map);
    }

    public static void clearStoredData() {
        // Forwards to PreferenceUtils.clearStoredData, which is separate from the clear* calls
        // used by clearRuntimeCaches and clearPersistentCaches.
        PreferenceUtils.clearStoredData();
    }

    public static long getTimestamp9() {
        return PreferenceUtils.getTimestamp9();
    }

    @androidx.annotation.Nullable
    public static UpgradeInfoResponse getUpgradeInfo() {
        return PreferenceUtils.getUpgradeInfo();
    }

    public static void setTimestamp6(long timestamp) {
        PreferenceUtils.setTimestamp6(timestamp);
    }

    public static String getStoredString7() {
        return PreferenceUtils.getStoredString7();
    }

    public static void setTimestamp7(long timestamp) {
        PreferenceUtils.setTimestamp7(timestamp);
    }

    public static boolean isSwitch3Enabled() {
        return PreferenceUtils.isSwitch3Enabled();
    }

    public static void setTimestamp8(long timestamp) {
        PreferenceUtils.setTimestamp8(timestamp);
    }

    public static boolean isSwitch4Enabled() {
        return PreferenceUtils.isSwitch4Enabled();
    }

    public static void setTimestamp9(long timestamp) {
        PreferenceUtils.setTimestamp9(timestamp);
    }

    public static boolean isSwitch5Enabled() {
        return PreferenceUtils.isSwitch5Enabled();
    }

    public static void setStoredString11(String value) {
        // resetUserData writes EMPTY_VALUE through this setter.
        PreferenceUtils.setStoredString11(value);
    }

    public static boolean isSwitch6Enabled() {
        return PreferenceUtils.isSwitch6Enabled();
    }

    public static void setPolymerizationOption(PolymerizationOptionResponse response) {
        PreferenceUtils.setPolymerizationOption(response);
    }

    @androidx.annotation.Nullable
    public static ObjectCache<HashMap<String, ArrayList<String>>> getHistoryMapCache() {
        // Returns the ObjectCache itself rather than its contents, so callers read and write the
        // history map through it.
        return PreferenceUtils.getHistoryMapCache();
    }

    public static boolean isSwitch7Enabled() {
        return PreferenceUtils.isSwitch7Enabled();
    }

    public static void setRoadStateOutline(RoadStateOutlineResult result) {
        PreferenceUtils.setRoadStateOutline(result);
    }

    @androidx.annotation.Nullable
    public static ObjectCache<ArrayList<String>> getHistoryListCache() {
        // Returns the ObjectCache itself, as getHistoryMapCache does, but for a flat list.
        return PreferenceUtils.getHistoryListCache();
    }

    public static boolean isSwitch8Enabled() {
        return PreferenceUtils.isSwitch8Enabled();
    }

    public static void setCustomImage(CustomImageResponse response) {
        PreferenceUtils.setCustomImage(response);
    }

    public static boolean isSwitch9Enabled() {
        return PreferenceUtils.isSwitch9Enabled();
    }

    public static void setSwitch10Enabled(boolean enabled) {
        PreferenceUtils.setSwitch10Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static TrafficBlackListCityResponse getTrafficBlackList() {
        return PreferenceUtils.getTrafficBlackList();
    }

    public static boolean isSwitch10Enabled() {
        return PreferenceUtils.isSwitch10Enabled();
    }

    public static void setSwitch11Enabled(boolean enabled) {
        PreferenceUtils.setSwitch11Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static SingleAppConfigEntity getSavedSingleAppConfig() {
        return PreferenceUtils.getSavedSingleAppConfig();
    }

    public static boolean isSwitch11Enabled() {
        return PreferenceUtils.isSwitch11Enabled();
    }

    public static void setSwitch12Enabled(boolean enabled) {
        PreferenceUtils.setSwitch12Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static AppCacheConfigEntity getAppCacheConfig() {
        // Read with setAppCacheConfig. It may be null when no config has been saved.
        return PreferenceUtils.getAppCacheConfig();
    }

    public static boolean isSwitch12Enabled() {
        return PreferenceUtils.isSwitch12Enabled();
    }

    public static void setSwitch13Enabled(boolean enabled) {
        PreferenceUtils.setSwitch13Enabled(enabled);
    }

    public static String getStoredString8() {
        return PreferenceUtils.getStoredString8();
    }

    public static boolean isSwitch13Enabled() {
        return PreferenceUtils.isSwitch13Enabled();
    }

    public static void setStoredString12(String value) {
        PreferenceUtils.setStoredString12(value);
    }

    public static String getStoredString9() {
        return PreferenceUtils.getStoredString9();
    }

    public static boolean isSwitch14Enabled() {
        return PreferenceUtils.isSwitch14Enabled();
    }

    public static void setSwitch14Enabled(boolean enabled) {
        PreferenceUtils.setSwitch14Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static EventFoldGroupResponse getEventFoldGroup() {
        return PreferenceUtils.getEventFoldGroup();
    }

    public static boolean isSwitch15Enabled() {
        return PreferenceUtils.isSwitch15Enabled();
    }

    public static void setSwitch15Enabled(boolean enabled) {
        PreferenceUtils.setSwitch15Enabled(enabled);
    }

    public static String getStoredString10() {
        // Reads the slot that resetUserData blanks through setStoredString10.
        return PreferenceUtils.getStoredString10();
    }

    public static boolean isSwitch16Enabled() {
        return PreferenceUtils.isSwitch16Enabled();
    }

    public static void setSwitch16Enabled(boolean enabled) {
        PreferenceUtils.setSwitch16Enabled(enabled);
    }

    public static String getStoredString11() {
        // Reads the slot that resetUserData blanks through setStoredString11.
        return PreferenceUtils.getStoredString11();
    }

    public static boolean isSwitch17Enabled() {
        return PreferenceUtils.isSwitch17Enabled();
    }

    public static void setSwitch17Enabled(boolean enabled) {
        PreferenceUtils.setSwitch17Enabled(enabled);
    }

    public static String getStoredString12() {
        return PreferenceUtils.getStoredString12();
    }

    public static boolean isSwitch18Enabled() {
        return PreferenceUtils.isSwitch18Enabled();
    }

    public static void setSwitch18Enabled(boolean enabled) {
        PreferenceUtils.setSwitch18Enabled(enabled);
    }

    @androidx.annotation.Nullable
    public static ConsultListEntity getConsultList() {
        return PreferenceUtils.getConsultList();
    }

    public static boolean isSwitch19Enabled() {
        return PreferenceUtils.isSwitch19Enabled();
    }

    public static void setSwitch19Enabled(boolean enabled) {
        PreferenceUtils.setSwitch19Enabled(enabled);
    }

    public static int getStoredCount2() {
        // Read with setStoredCount2. Kept separate from the AppCacheStore-backed getStoredCount4.
        return PreferenceUtils.getStoredCount2();
    }

    public static boolean isSwitch20Enabled() {
        return PreferenceUtils.isSwitch20Enabled();
    }

    public static void setSwitch20Enabled(boolean enabled) {
        PreferenceUtils.setSwitch20Enabled(enabled);
    }

    public static int getStoredCount3() {
        return PreferenceUtils.getStoredCount3();
    }

    public static boolean isSwitch21Enabled() {
        return PreferenceUtils.isSwitch21Enabled();
    }

    public static void setSwitch21Enabled(boolean enabled) {
        PreferenceUtils.setSwitch21Enabled(enabled);
    }

    public static String getStoredString13() {
        return PreferenceUtils.getStoredString13();
    }

    public static boolean isSwitch22Enabled() {
        return PreferenceUtils.isSwitch22Enabled();
    }

    public static void setSwitch22Enabled(boolean enabled) {
        PreferenceUtils.setSwitch22Enabled(enabled);
    }

    // ------------------------------------------------------------------ named entries
    // Entries the screens read and write under their own names. Where a getter and a setter
    // under different names hold the same value they share one key.

    public static boolean isSwitch1EnabledStore2() {
        // The readers in this group go through Store-suffixed PreferenceUtils accessors, not
        // through the isSwitchNEnabled methods above.
        return PreferenceUtils.isSwitch1Store2();
    }

    public static boolean isSubscribeDialogShown() {
        // Answers from PreferenceUtils.isSwitch1Store4.
        return PreferenceUtils.isSwitch1Store4();
    }

    public static boolean isSwitch2EnabledStore2() {
        return PreferenceUtils.isSwitch2Store2();
    }

    public static boolean isSwitch2EnabledStore4() {
        return PreferenceUtils.isSwitch2Store4();
    }

    public static boolean isSwitch3EnabledStore2() {
        return PreferenceUtils.isSwitch3Store2();
    }

    public static boolean isSwitch6EnabledStore2() {
        return PreferenceUtils.isSwitch6Store2();
    }

    public static boolean isSwitch5EnabledDefault() {
        return PreferenceUtils.isSwitch5Store1();
    }

    public static boolean isSwitch6EnabledDefault() {
        return PreferenceUtils.isSwitch6Store1();
    }

    public static String getPendingDeepLink() {
        // Paired with setPendingDeepLink, which writes the same PreferenceUtils entry.
        return PreferenceUtils.getStoredStringK4Store1();
    }

    /**
     * Time of the last location upload, in seconds; written by AppCacheHelper.setLocationUploadTime.
     */
    public static long getLocationUploadTime() {
        return AppCacheHelper.getLocationUploadTime();
    }

    public static boolean isGuideShown() {
        return SessionStore.isGuideShown();
    }

    public static ObjectCache<TeamTruckCache> getTruckBlackListStore() {
        // Returns the serializable cache under "k5" from AppCacheStore. setTruckBlackList writes
        // through PreferenceUtils.setTeamTruckCache instead.
        return AppCacheStore.getSerializableCache("k5", 2, null);
    }

    public static void setTruckBlackList(TeamTruckCache cache) {
        // Same call as setTeamTruckCache, so the two setters overwrite one another.
        PreferenceUtils.setTeamTruckCache(cache);
    }

    public static void setLoginPasswords(Map<String, String> passwords) {
        // A new HashMap copy is stored, so later changes to the caller's map do not reach the
        // cache.
        AppCacheStore.<HashMap<String, String>>getSerializableCache("rc_login_passwords", 3, null)
                .put(new HashMap<String, String>(passwords));
    }

    public static String getUpgradeApkPath() {
        // getUpgradeApkPath, getCachedFilePath and setStoredString2Alt all use "rc_apk_path". Both
        // getters return "" until something is written.
        return AppCacheStore.getPreferences(1).getString("rc_apk_path", "");
    }

    public static String getCachedFilePath() {
        return AppCacheStore.getPreferences(1).getString("rc_apk_path", "");
    }

    public static void setStoredString2Alt(String value) {
        // Writes the path that getUpgradeApkPath and getCachedFilePath both return.
        AppCacheStore.getPreferences(1).setString("rc_apk_path", value);
    }

    public static String getBatteryVoltage() {
        // The three voltage getters and both voltage setters share "rc_voltage". For example,
        // after saveBatteryVoltage("12.4"), getLowVoltageThreshold and getVoltageWarnSetting also
        // return "12.4".
        return AppCacheStore.getPreferences(1).getString("rc_voltage", "");
    }

    public static String getLowVoltageThreshold() {
        return AppCacheStore.getPreferences(1).getString("rc_voltage", "");
    }

    public static String getVoltageWarnSetting() {
        return AppCacheStore.getPreferences(1).getString("rc_voltage", "");
    }

    public static void saveBatteryVoltage(String value) {
        AppCacheStore.getPreferences(1).setString("rc_voltage", value);
    }

    public static void setUserVoltage(String value) {
        // Overwrites the same "rc_voltage" value that saveBatteryVoltage writes.
        AppCacheStore.getPreferences(1).setString("rc_voltage", value);
    }

    public static String getLastAccountName() {
        // Returns "" until setLastLoginAccount has run.
        return AppCacheStore.getPreferences(1).getString("rc_last_account", "");
    }

    public static void setLastLoginAccount(String value) {
        AppCacheStore.getPreferences(1).setString("rc_last_account", value);
    }

    public static String getDoubleCheckSettingStatus() {
        // setDoubleCheckSettingStatus and setStoredString3Store4 both write this key, so this
        // returns whichever ran last.
        return AppCacheStore.getPreferences(1).getString("rc_double_check_status", "");
    }

    public static void setDoubleCheckSettingStatus(String value) {
        AppCacheStore.getPreferences(1).setString("rc_double_check_status", value);
    }

    public static String getAppConfigMd5() {
        // saveLoginSession writes "" here through setAppConfigMd5 when the signed-in user id
        // changes.
        return AppCacheStore.getPreferences(1).getString("rc_app_config_md5", "");
    }

    public static void setAppConfigMd5(String value) {
        AppCacheStore.getPreferences(1).setString("rc_app_config_md5", value);
    }

    public static String getShopEntries() {
        // Reads the same entry as getStoredString5.
        return getStoredString5();
    }

    public static void setH5WhiteListResource(String value) {
        // The two H5 setters write separate keys, and no getter for them appears here.
        AppCacheStore.getPreferences(1).setString("rc_h5_white_list", value);
    }

    public static void setH5ZipResource(String value) {
        AppCacheStore.getPreferences(1).setString("rc_h5_zip", value);
    }

    public static void setImageConfigMd5(String value) {
        AppCacheStore.getPreferences(1).setString("rc_image_config_md5", value);
    }

    public static void setStoredString1Store2(String value) {
        // Writes "rc_str1_store2", not the PreferenceUtils slot that setStoredString1 uses.
        AppCacheStore.getPreferences(1).setString("rc_str1_store2", value);
    }

    /** The double check's status as the account's profile answers it, which the security page reads. */
    public static void setStoredString3Store4(String value) {
        // Writes the key that setDoubleCheckSettingStatus writes and getDoubleCheckSettingStatus
        // reads.
        AppCacheStore.getPreferences(1).setString("rc_double_check_status", value);
    }

    public static long getUpgradeDialogShownTime() {
        // Returns 0 when the value has never been written.
        return AppCacheStore.getPreferences(1).getLong("rc_ts1_max", 0L);
    }

    public static void setUpgradeDialogShownTime(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_ts1_max", value);
    }

    public static void setDownloadId(long value) {
        // Stored as a long under its own key, with no getter here.
        AppCacheStore.getPreferences(1).setLong("rc_download_id", value);
    }

    public static long getMyActivityTimestamp() {
        // Returns 0 until setMyActivityTimestamp has written a value.
        return AppCacheStore.getPreferences(1).getLong("rc_my_activity_time", 0L);
    }

    public static void setMyActivityTimestamp(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_my_activity_time", value);
    }

    /** The day the score was last updated, as setNetTimestamp2Store2 keeps it. */
    public static long getNetTimestamp2() {
        return getNetTimestamp2Store2();
    }

    public static void setNetTimestamp1Store1(long value) {
        // Writes "rc_net_time1_store1", a separate key from the one
        // PreferenceUtils.clearNetTimestamp1 clears in clearPersistentCaches.
        AppCacheStore.getPreferences(1).setLong("rc_net_time1_store1", value);
    }

    public static void setDoubleCheckShowDescriptionTime(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_double_check_desc_time", value);
    }

    public static void setTruckListTime(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_truck_list_time", value);
    }

    public static int getCurrentVersionCode() {
        // Returns 0 when no version code has been saved, so any stored code compares as newer than
        // an empty store.
        return AppCacheStore.getPreferences(1).getInt("rc_version_code", 0);
    }

    public static void setCurrentVersionCode(int value) {
        AppCacheStore.getPreferences(1).setInt("rc_version_code", value);
    }

    public static int getStoredCount4() {
        // Returns 0 when the count has never been written.
        return AppCacheStore.getPreferences(1).getInt("rc_count4", 0);
    }

    public static void setStoredCount4(int value) {
        AppCacheStore.getPreferences(1).setInt("rc_count4", value);
    }

    public static boolean hasOpenedCmt() {
        // These boolean flags default to false, so each reads as not done until its setter stores
        // true.
        return AppCacheStore.getPreferences(1).getBoolean("rc_cmt_opened", false);
    }

    public static void setCmtOpened(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_cmt_opened", value);
    }

    public static boolean isCmtEntryClicked() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_cmt_entry_clicked", false);
    }

    public static void setCmtEntryClicked(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_cmt_entry_clicked", value);
    }

    public static boolean isCmtGuideFinished() {
        // Read with setCmtGuideShown, which writes the same key.
        return AppCacheStore.getPreferences(1).getBoolean("rc_cmt_guide_shown", false);
    }

    public static void setCmtGuideShown(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_cmt_guide_shown", value);
    }

    public static boolean isKeepWaking() {
        // Defaults to false until setKeepWaking stores true.
        return AppCacheStore.getPreferences(1).getBoolean("rc_keep_waking", false);
    }

    public static void setKeepWaking(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_keep_waking", value);
    }

    public static boolean isConfigRequestEnabled() {
        // Unlike the other flags here, this one defaults to true, so config requests count as
        // enabled until something stores false under "rc_config_request".
        return AppCacheStore.getPreferences(1).getBoolean("rc_config_request", true);
    }

    public static void setAppConfigSynced(boolean value) {
        // Writes "rc_app_config_synced_flag", which no getter here reads.
        AppCacheStore.getPreferences(1).setBoolean("rc_app_config_synced_flag", value);
    }

    public static boolean isNoticeSettingEnabled() {
        // These two flags default to false and have no setters here.
        return AppCacheStore.getPreferences(1).getBoolean("rc_notice_setting", false);
    }

    public static boolean isNoticeShowEnabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_notice_show", false);
    }

    public static void setBindPhone(boolean value) {
        // Stored under "rc_bind_phone", which no getter here reads.
        AppCacheStore.getPreferences(1).setBoolean("rc_bind_phone", value);
    }

    public static void setH5UseLocalCache(boolean value) {
        // Stored under "rc_h5_use_local_cache", which no getter here reads.
        AppCacheStore.getPreferences(1).setBoolean("rc_h5_use_local_cache", value);
    }

    public static void setSwitch2Store3(boolean value) {
        // Forwards to PreferenceUtils.commitSwitch2Store3, not to setSwitch2Enabled, and
        // isSwitch2EnabledStore2 and isSwitch2EnabledStore4 read through other accessors.
        PreferenceUtils.commitSwitch2Store3(value);
    }

    public static void setPendingDeepLink(String value) {
        // Writes the entry that getPendingDeepLink reads.
        PreferenceUtils.setStoredStringK4Store1(value);
    }
}
