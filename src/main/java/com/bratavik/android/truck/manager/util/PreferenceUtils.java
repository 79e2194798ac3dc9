/*
 * Wraps the shared AppCacheStore in static accessors that each fix one key and cache level, so
 * callers pass only the value. Strings, booleans, ints and longs go through a level's
 * PreferenceCache; whole objects go through a Serializable ObjectCache fetched with a null
 * converter. A value is found again only when writer and reader agree on key, level and type, and
 * the same key text, such as k1 to k5, recurs across levels and types. Level 2 and 4 accessors
 * test the returned cache for null, then fall back to the default or skip the write; level 1 and 3
 * accessors use it directly.
 */
package com.bratavik.android.truck.manager.util;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.gps.entity.GpsTruckListResponse;
import com.bratavik.android.truck.manager.gps.entity.TruckListDataResponse;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruckCache;
import com.bratavik.android.truck.manager.net.entity.AppCacheConfigEntity;
import com.bratavik.android.truck.manager.net.entity.ConsultListEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.net.entity.EventFoldGroupResponse;
import com.bratavik.android.truck.manager.net.entity.JsBridgeConfigResponse;
import com.bratavik.android.truck.manager.net.entity.MessageEntity;
import com.bratavik.android.truck.manager.net.entity.PolymerizationOptionResponse;
import com.bratavik.android.truck.manager.net.entity.RoadStateOutlineResult;
import com.bratavik.android.truck.manager.net.entity.SingleAppConfigEntity;
import com.bratavik.android.truck.manager.net.entity.TrafficBlackListCityResponse;
import com.bratavik.android.truck.manager.net.entity.UpgradeInfoResponse;
import com.bratavik.android.truck.manager.net.entity.ems.TruckCapabilitiesEntity;

import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用缓存存取工具类：按缓存级别（1～4）读写首选项和序列化对象。
 */
abstract class PreferenceUtils {

    @Nullable
    public static GpsTruckListResponse getGpsTruckList() {
        // Pairs with setGpsTruckList on level 4 "k2". The same key text holds a
        // CustomImageResponse at level 1 and a SingleAppConfigEntity at level 2, so the level here
        // must stay 4. A null cache and an empty entry both come back as null.
        final ObjectCache<GpsTruckListResponse> objectCache = AppCacheStore.getSerializableCache("k2", 4, null);
        return objectCache == null ? null : objectCache.getData();
    }

    public static boolean isSwitch8Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Both an unset "s8" and a null level 4 cache read as true, so this switch counts as on
        // until setSwitch8Store4(false) has been stored.
        return preferenceCache != null ? preferenceCache.getBoolean("s8", true) : true;
    }

    public static void setSwitch4Store1(boolean value) {
        // Read back by isSwitch4Store1, which defaults to false; the level 2 "s4" written by
        // setSwitch4Store2 belongs to a different call pair.
        AppCacheStore.getPreferences(1).setBoolean("s4", value);
    }

    @Nullable
    public static TruckListDataResponse getTruckListData() {
        // Pairs with setTruckListData on level 4 "k3". Other "k3" entries are a ConsultListEntity
        // at level 1, a MessageEntity list at level 2, and plain level 1 and level 3 preferences,
        // so changing the level would read another type.
        final ObjectCache<TruckListDataResponse> objectCache = AppCacheStore.getSerializableCache("k3", 4, null);
        return objectCache == null ? null : objectCache.getData();
    }

    public static boolean isSwitch7Store1() {
        // An unset "s7" here reads as true, while the level 4 "s7" read by isSwitch7Store4
        // defaults to false; the two are different call pairs.
        return AppCacheStore.getPreferences(1).getBoolean("s7", true);
    }

    public static void setSwitch3Store1(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("s3", value);
    }

    @Nullable
    public static ArrayList<String> getHistoryStrings() {
        // Same level 2 "h4" entry that setHistoryStrings writes and getHistoryListCache hands out,
        // so writes through either show up here.
        final ObjectCache<ArrayList<String>> objectCache = AppCacheStore.getSerializableCache("h4", 2, null);
        return objectCache != null ? objectCache.getData() : null;
    }

    public static void setStoredStringK3Store3(String value) {
        // Read back by getStoredStringK3Store3, which returns "" while nothing is stored.
        AppCacheStore.getPreferences(3).setString("k3", value);
    }

    public static void setSwitch2Store4(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // With a null level 4 cache the value is dropped with no signal to the caller;
        // isSwitch2Store4 then reads false. setSwitch2Enabled also writes through here.
        if (preferenceCache != null) {
            preferenceCache.setBoolean("s2", value);
        }
    }

    public static String getStoredStringK5Store1() {
        // Unset reads as null, unlike most string getters in this class, which default to "".
        return AppCacheStore.getPreferences(1).getString("k5", null);
    }

    public static void setAppCacheConfig(AppCacheConfigEntity value) {
        // Stores a whole object under level 3 "c2"; the level 3 string written by
        // setStoredStringC2Store3 also uses the key text "c2". Read back by getAppCacheConfig.
        AppCacheStore.<AppCacheConfigEntity>getSerializableCache("c2", 3, null).put(value);
    }

    public static void commitSwitch2Store3(boolean value) {
        // Calls saveBoolean, where every other switch writer calls setBoolean; isSwitch2Store3
        // reads this same level 3 "s2" entry with default false.
        AppCacheStore.getPreferences(3).saveBoolean("s2", value);
    }

    public static int getStoredIntK1Store1() {
        // Unset reads as 0; setStoredIntK1Store1 writes it.
        return AppCacheStore.getPreferences(1).getInt("k1", 0);
    }

    public static void setTrafficBlackList(TrafficBlackListCityResponse response) {
        // Level 1 "k5" object, read by getTrafficBlackList; the level 1 string of
        // setStoredStringK5Store1 uses the same key text.
        AppCacheStore.<TrafficBlackListCityResponse>getSerializableCache("k5", 1, null).put(response);
    }

    public static void setSwitch7Store4(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            preferenceCache.setBoolean("s7", value);
        }
    }

    @Nullable
    public static JsBridgeConfigResponse getJsBridgeConfig() {
        // Calls getData on the level 1 cache directly; the result is null while setJsBridgeConfig
        // has stored nothing.
        return AppCacheStore.<JsBridgeConfigResponse>getSerializableCache("k6", 1, null).getData();
    }

    public static void setSingleAppConfigFromK1(SingleAppConfigEntity singleAppConfig) {
        // Writes level 4 "k1", which getSingleAppConfigStore reads; setSingleAppConfig and
        // getSingleAppConfig use level 2 "k2" for the same type.
        final ObjectCache<SingleAppConfigEntity> objectCache = AppCacheStore.getSerializableCache("k1", 4, null);
        if (objectCache == null) {
            // A null level 4 cache ends the call and nothing is stored.
            return;
        }
        objectCache.put(singleAppConfig);
    }

    public static void setSwitch1Store2(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Skipped on a null level 2 cache; isSwitch1Store2 then keeps reading false.
            preferenceCache.setBoolean("s1", value);
        }
    }

    public static String getStoredStringK1Store3() {
        // Defaults to "", whereas the level 2 and level 4 "k1" string getters default to null.
        return AppCacheStore.getPreferences(3).getString("k1", "");
    }

    public static void setStoredStringC3Store3(String value) {
        AppCacheStore.getPreferences(3).setString("c3", value);
    }

    public static void setSwitch1Store4(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Level 4 "s1", read by isSwitch1Store4 and removed by clearSwitch1Store4; a null
            // cache drops the write.
            preferenceCache.setBoolean("s1", value);
        }
    }

    public static String getStoredStringK2Store1() {
        // Unset and removed by clearStoredStringK2Store1 both read as "".
        return AppCacheStore.getPreferences(1).getString("k2", "");
    }

    public static void setStoredStringC2Store3(String value) {
        AppCacheStore.getPreferences(3).setString("c2", value);
    }

    public static void setSwitch8Store4(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Storing false here turns off the switch that isSwitch8Store4 otherwise reports as
            // true.
            preferenceCache.setBoolean("s8", value);
        }
    }

    @Nullable
    public static ArrayList<MessageEntity> getMessageEntities() {
        // Pairs with setMessageEntities on level 2 "k3"; the stored value is always an ArrayList,
        // because the setter copies other lists into one.
        final ObjectCache<ArrayList<MessageEntity>> objectCache = AppCacheStore.getSerializableCache("k3", 2, null);
        return objectCache == null ? null : objectCache.getData();
    }

    public static void setEventFoldGroup(EventFoldGroupResponse value) {
        // Level 3 "c1" object, read by getEventFoldGroup; the level 3 string of
        // setStoredStringC1Store3 uses the same key text.
        AppCacheStore.<EventFoldGroupResponse>getSerializableCache("c1", 3, null).put(value);
    }

    public static void setSwitch7Store1(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("s7", value);
    }

    public static String getStoredStringK2Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Returns "" both when "k2" is unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getString("k2", "") : "";
    }

    public static void setStoredStringC4Store3(String value) {
        AppCacheStore.getPreferences(3).setString("c4", value);
    }

    public static void setTimestamp1Store4(long value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Read back by getTimestamp1Store4, which returns 0 when unset or when the cache is
            // null.
            preferenceCache.setLong("t1", value);
        }
    }

    @Nullable
    public static SingleAppConfigEntity getSingleAppConfig() {
        // Reads level 2 "k2", the entry setSingleAppConfig writes and getSavedSingleAppConfig also
        // returns; the level 4 "k1" entry of getSingleAppConfigStore is separate.
        final ObjectCache<SingleAppConfigEntity> objectCache = AppCacheStore.getSerializableCache("k2", 2, null);
        return objectCache == null ? null : objectCache.getData();
    }

    public static void setStoredStringC1Store2(String value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by getStoredStringC1Store2, which returns "" when unset or when the cache is
            // null.
            preferenceCache.setString("c1", value);
        }
    }

    public static void setTimestamp3Store1(long value) {
        // Read back by getTimestamp3Store1, default 0.
        AppCacheStore.getPreferences(1).setLong("t3", value);
    }

    @Nullable
    public static TeamTruckCache getTeamTruckCache() {
        final ObjectCache<TeamTruckCache> objectCache = AppCacheStore.getSerializableCache("k5", 2, null);
        // Pairs with setTeamTruckCache on level 2 "k5"; level 1 "k5" holds a
        // TrafficBlackListCityResponse instead.
        return objectCache == null ? null : objectCache.getData();
    }

    public static void setStoredStringC1Store3(String value) {
        // Read by getStoredStringC1Store3, default "".
        AppCacheStore.getPreferences(3).setString("c1", value);
    }

    public static void setTimestamp1Store1(long value) {
        // Read back by getTimestamp1Store1, whose unset value is Long.MAX_VALUE rather than 0.
        AppCacheStore.getPreferences(1).setLong("t1", value);
    }

    @Nullable
    public static HashMap<String, String> getStoredMap() {
        final ObjectCache<HashMap<String, String>> cache = AppCacheStore.getSerializableCache("k1", 3, null);
        // Level 3 "k1" holds a String-to-String HashMap written by setStoredMap; "k1" also names
        // an UpgradeInfoResponse at level 1, a PolymerizationOptionResponse at level 2 and a
        // SingleAppConfigEntity at level 4.
        return cache.getData();
    }

    public static void setConsultList(ConsultListEntity consultList) {
        // Read back by getConsultList on the same level 1 "k3" object cache.
        AppCacheStore.<ConsultListEntity>getSerializableCache("k3", 1, null).put(consultList);
    }

    public static void setTimestamp2Store1(long value) {
        // Removed by clearTimestamp2Store1, after which getTimestamp2Store1 reads 0.
        AppCacheStore.getPreferences(1).setLong("t2", value);
    }

    public static long getNetTimestamp1Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Returns 0 both when "nt1" is unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getLong("nt1", 0L) : 0L;
    }

    public static void setStoredIntK2Store3(int value) {
        // Read by getStoredIntK2Store3, whose default is 1, and removed by clearStoredIntK2Store3.
        AppCacheStore.getPreferences(3).setInt("k2", value);
    }

    public static void setTimestamp1Store2(long value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read back by getTimestamp1Store2, default 0.
            preferenceCache.setLong("t1", value);
        }
    }

    public static long getNetTimestamp1Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Level 4 counterpart of getNetTimestamp1Store2; clearNetTimestamp1Store4 removes this
        // entry, leaving 0.
        return preferenceCache != null ? preferenceCache.getLong("nt1", 0L) : 0L;
    }

    public static void setStoredIntK4Store3(int value) {
        // Read by getStoredIntK4Store3, default 0.
        AppCacheStore.getPreferences(3).setInt("k4", value);
    }

    public static void setTruckCapabilities(Map<String, TruckCapabilitiesEntity> values) {
        // Level 2 "k4", read by getTruckCapabilities; level 1 "k4" holds a RoadStateOutlineResult.
        final ObjectCache<HashMap<String, TruckCapabilitiesEntity>> objectCache = AppCacheStore.getSerializableCache("k4", 2, null);
        if (objectCache != null) {
            // The cache is typed to HashMap because its element type must be Serializable, which
            // the Map interface is not. Any other Map is copied into a new HashMap first: a
            // TreeMap is copied, while a LinkedHashMap, being a HashMap subclass, passes through
            // as the same instance.
            if (values != null && !(values instanceof HashMap)) {
                values = new HashMap<>(values);
            }

            // After the copy the cast always succeeds; a null map casts to null and is passed to
            // put unchanged.
            objectCache.put((HashMap<String, TruckCapabilitiesEntity>) values);
        }
    }

    public static long getNetTimestamp1Store3() {
        // Unset and removed by clearNetTimestamp1Store3 both read as 0.
        return AppCacheStore.getPreferences(3).getLong("nt1", 0L);
    }

    public static void setStoredStringK4Store1(String value) {
        AppCacheStore.getPreferences(1).setString("k4", value);
    }

    public static void setStoredLongK3Store1(long value) {
        // A long under level 1 "k3", read by getStoredLongK3Store1; the level 1 ConsultListEntity
        // object uses the same key text.
        AppCacheStore.getPreferences(1).setLong("k3", value);
    }

    public static long getNetTimestamp2Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        return preferenceCache != null ? preferenceCache.getLong("nt2", 0L) : 0L;
    }

    public static void setGpsTruckList(GpsTruckListResponse gpsTruckList) {
        final ObjectCache<GpsTruckListResponse> objectCache = AppCacheStore.getSerializableCache("k2", 4, null);
        if (objectCache != null) {
            // Skipped on a null level 4 cache; getGpsTruckList then returns null.
            objectCache.put(gpsTruckList);
        }
    }

    public static void setUpgradeInfo(UpgradeInfoResponse response) {
        // Read back by getUpgradeInfo on level 1 "k1".
        AppCacheStore.<UpgradeInfoResponse>getSerializableCache("k1", 1, null).put(response);
    }

    public static long getNetTimestamp3Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Returns 0 both when "nt3" is unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getLong("nt3", 0L) : 0L;
    }

    public static void setTruckListData(TruckListDataResponse value) {
        final ObjectCache<TruckListDataResponse> objectCache = AppCacheStore.getSerializableCache("k3", 4, null);
        if (objectCache != null) {
            // Read back by getTruckListData; a null level 4 cache drops the value.
            objectCache.put(value);
        }
    }

    public static void setStoredStringK1Store4(String value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Read by getStoredStringK1Store4, whose default is null.
            preferenceCache.setString("k1", value);
        }
    }

    public static String getStoredStringK1Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Returns null both when unset and when the level 2 cache is null, unlike the "" of
        // getStoredStringK1Store3.
        return preferenceCache != null ? preferenceCache.getString("k1", null) : null;
    }

    public static void setHistoryStrings(List<String> value) {
        // Level 2 "h4", the entry getHistoryStrings reads and getHistoryListCache returns.
        final ObjectCache<ArrayList<String>> objectCache = AppCacheStore.getSerializableCache("h4", 2, null);
        if (objectCache != null) {
            // The cache holds ArrayList because List is not Serializable. Any other list is copied
            // first; for example Arrays.asList("a", "b") returns a different class than
            // java.util.ArrayList, so it becomes a new two-element ArrayList, while an ArrayList
            // is passed on as the same instance.
            if (value != null && !(value instanceof ArrayList)) {
                value = new ArrayList<>(value);
            }

            // A null list skips the copy and reaches put as null.
            objectCache.put((ArrayList<String>) value);
        }
    }

    @Nullable
    public static PolymerizationOptionResponse getPolymerizationOption() {
        // Pairs with setPolymerizationOption on level 2 "k1".
        final ObjectCache<PolymerizationOptionResponse> objectCache = AppCacheStore.getSerializableCache("k1", 2, null);
        return objectCache == null ? null : objectCache.getData();
    }

    public static void setStoredStringK5Store1(String value) {
        // Read by getStoredStringK5Store1, which defaults to null.
        AppCacheStore.getPreferences(1).setString("k5", value);
    }

    @Nullable
    public static RoadStateOutlineResult getRoadStateOutline() {
        // Level 1 "k4" object written by setRoadStateOutline; null while nothing is stored.
        return AppCacheStore.<RoadStateOutlineResult>getSerializableCache("k4", 1, null).getData();
    }

    public static void setStoredIntK1Store1(int value) {
        // Read back by getStoredIntK1Store1, default 0.
        AppCacheStore.getPreferences(1).setInt("k1", value);
    }

    @Nullable
    public static CustomImageResponse getCustomImage() {
        // Level 1 "k2", written by setCustomImage; the level 4 "k2" of getGpsTruckList is a
        // different call pair.
        return AppCacheStore.<CustomImageResponse>getSerializableCache("k2", 1, null).getData();
    }

    public static void setJsBridgeConfig(JsBridgeConfigResponse response) {
        // Overwrites the value getJsBridgeConfig reads from level 1 "k6".
        AppCacheStore.<JsBridgeConfigResponse>getSerializableCache("k6", 1, null).put(response);
    }

    public static String getStoredStringS3Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Stored as a string, not a number; an unset entry and a null level 4 cache both give "2".
        // Levels 1 and 2 use the key text "s3" for a boolean instead.
        return preferenceCache != null ? preferenceCache.getString("s3", "2") : "2";
    }

    public static void setStoredStringK1Store3(String value) {
        // Read back by getStoredStringK1Store3, default "".
        AppCacheStore.getPreferences(3).setString("k1", value);
    }

    public static long getTimestamp1Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Returns 0 both when "t1" is unset and when the level 4 cache is null.
        return preferenceCache != null ? preferenceCache.getLong("t1", 0L) : 0L;
    }

    public static void setStoredStringK2Store1(String value) {
        // Read by getStoredStringK2Store1 and removed by clearStoredStringK2Store1.
        AppCacheStore.getPreferences(1).setString("k2", value);
    }

    public static long getTimestamp3Store1() {
        // Unset reads as 0; setTimestamp3Store1 writes it.
        return AppCacheStore.getPreferences(1).getLong("t3", 0L);
    }

    public static void setMessageEntities(List<MessageEntity> values) {
        // Level 2 "k3", read by getMessageEntities.
        final ObjectCache<ArrayList<MessageEntity>> objectCache = AppCacheStore.getSerializableCache("k3", 2, null);
        if (objectCache != null) {
            // ArrayList is needed for the Serializable bound on the cache; a LinkedList, for
            // instance, is copied element by element into a new ArrayList of the same order.
            if (values != null && !(values instanceof ArrayList)) {
                values = new ArrayList<>(values);
            }

            // A null list reaches put as null; an ArrayList goes in as the same instance.
            objectCache.put((ArrayList<MessageEntity>) values);
        }
    }

    public static long getTimestamp1Store1() {
        // Unset reads as Long.MAX_VALUE (9223372036854775807), not the 0 of the "t1" getters at
        // levels 2 and 4, so an unset entry stays distinct from a stored 0.
        return AppCacheStore.getPreferences(1).getLong("t1", Long.MAX_VALUE);
    }

    public static void setStoredStringK2Store2(String value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by getStoredStringK2Store2; a null level 2 cache drops the write.
            preferenceCache.setString("k2", value);
        }
    }

    public static void clearStoredStringC3Store3() {
        // With "c3" gone, getStoredStringC3Store3 returns its default "".
        AppCacheStore.getPreferences(3).remove("c3");
    }

    public static long getTimestamp2Store1() {
        // Unset or cleared by clearTimestamp2Store1, this reads 0.
        return AppCacheStore.getPreferences(1).getLong("t2", 0L);
    }

    public static void setSingleAppConfig(SingleAppConfigEntity value) {
        // Level 2 "k2", read by getSingleAppConfig and getSavedSingleAppConfig.
        final ObjectCache<SingleAppConfigEntity> objectCache = AppCacheStore.getSerializableCache("k2", 2, null);
        if (objectCache != null) {
            objectCache.put(value);
        }
    }

    public static void clearStoredStringC2Store3() {
        // With "c2" gone, getStoredStringC2Store3 returns "".
        AppCacheStore.getPreferences(3).remove("c2");
    }

    public static long getTimestamp1Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Returns 0 both when "t1" is unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getLong("t1", 0L) : 0L;
    }

    public static void setTeamTruckCache(TeamTruckCache cache) {
        // Level 2 "k5", read by getTeamTruckCache; a null cache drops the value.
        final ObjectCache<TeamTruckCache> objectCache = AppCacheStore.getSerializableCache("k5", 2, null);
        if (objectCache != null) {
            objectCache.put(cache);
        }
    }

    public static void clearStoredIntK2Store3() {
        // With "k2" gone, getStoredIntK2Store3 returns its default 1, not 0.
        AppCacheStore.getPreferences(3).remove("k2");
    }

    @Nullable
    public static HashMap<String, TruckCapabilitiesEntity> getTruckCapabilities() {
        // Pairs with setTruckCapabilities; the map comes back as a HashMap even if a different Map
        // type was passed in.
        final ObjectCache<HashMap<String, TruckCapabilitiesEntity>> objectCache = AppCacheStore.getSerializableCache("k4", 2, null);
        return objectCache == null ? null : objectCache.getData();
    }

    public static void setStoredMap(Map<String, String> storage) {
        final ObjectCache<HashMap<String, String>> cache = AppCacheStore.getSerializableCache("k1", 3, null);
        // Any Map that is not a HashMap is copied into one so the cast below holds; a
        // LinkedHashMap counts as a HashMap and is kept as the same instance, and null passes
        // through to put.
        if (storage != null && !(storage instanceof HashMap)) {
            storage = new HashMap<>(storage);
        }
        cache.put((HashMap<String, String>) storage);
    }

    public static void clearStoredStringK2Store1() {
        // With "k2" gone, getStoredStringK2Store1 returns "".
        AppCacheStore.getPreferences(1).remove("k2");
    }

    public static long getStoredLongK3Store1() {
        // Unset reads as 0.
        return AppCacheStore.getPreferences(1).getLong("k3", 0L);
    }

    public static void setNetTimestamp1Store2(long value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by getNetTimestamp1Store2; a null level 2 cache drops the value.
            preferenceCache.setLong("nt1", value);
        }
    }

    public static void clearNetTimestamp1Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // With "nt1" gone, getNetTimestamp1Store4 returns 0; nothing happens when the level 4
            // cache is null.
            preferenceCache.remove("nt1");
        }
    }

    @Nullable
    public static UpgradeInfoResponse getUpgradeInfo() {
        // Level 1 "k1" object written by setUpgradeInfo; null while nothing is stored.
        return AppCacheStore.<UpgradeInfoResponse>getSerializableCache("k1", 1, null).getData();
    }

    public static void setNetTimestamp1Store4(long value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Read by getNetTimestamp1Store4 and removed by clearNetTimestamp1Store4.
            preferenceCache.setLong("nt1", value);
        }
    }

    public static void clearNetTimestamp1Store3() {
        // With "nt1" gone, getNetTimestamp1Store3 returns 0.
        AppCacheStore.getPreferences(3).remove("nt1");
    }

    public static String getStoredStringK1Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Returns null both when unset and when the level 4 cache is null.
        return preferenceCache != null ? preferenceCache.getString("k1", null) : null;
    }

    public static void setNetTimestamp1Store3(long value) {
        // Read by getNetTimestamp1Store3.
        AppCacheStore.getPreferences(3).setLong("nt1", value);
    }

    public static void clearSwitch1Store3() {
        // With "s1" gone, isSwitch1Store3 returns false.
        AppCacheStore.getPreferences(3).remove("s1");
    }

    public static boolean isSwitch1Store3() {
        // Unset reads as false; setSwitch1Store3 writes and clearSwitch1Store3 removes it.
        return AppCacheStore.getPreferences(3).getBoolean("s1", false);
    }

    public static void setNetTimestamp2Store2(long value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by getNetTimestamp2Store2, default 0.
            preferenceCache.setLong("nt2", value);
        }
    }

    public static void clearSwitch2Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // With "s2" gone, isSwitch2Store4, and so isSwitch2Enabled, returns false.
            preferenceCache.remove("s2");
        }
    }

    public static boolean isSwitch5Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Off when unset and when the level 4 cache is null; setSwitch5Store4 writes it.
        return preferenceCache != null ? preferenceCache.getBoolean("s5", false) : false;
    }

    public static void setNetTimestamp3Store2(long value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by getNetTimestamp3Store2, default 0.
            preferenceCache.setLong("nt3", value);
        }
    }

    public static void clearSwitch1Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // With "s1" gone, isSwitch1Store4 returns false; a null cache leaves nothing to
            // remove.
            preferenceCache.remove("s1");
        }
    }

    public static boolean isSwitch6Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Off when unset and when the level 4 cache is null.
        return preferenceCache != null ? preferenceCache.getBoolean("s6", false) : false;
    }

    public static void setStoredStringK1Store2(String value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by getStoredStringK1Store2, default null.
            preferenceCache.setString("k1", value);
        }
    }

    public static void clearTimestamp2Store1() {
        // With "t2" gone, getTimestamp2Store1 returns 0.
        AppCacheStore.getPreferences(1).remove("t2");
    }

    public static boolean isDoubleCheckNewDeviceFinished() {
        // Goes through AppBooleanHolder instead of AppCacheStore, so no cache level is involved;
        // unset reads as false.
        return AppBooleanHolder.getBoolean("setStateDoubleCheckNewDeviceFinished", false);
    }

    public static void setPolymerizationOption(PolymerizationOptionResponse value) {
        final ObjectCache<PolymerizationOptionResponse> objectCache = AppCacheStore.getSerializableCache("k1", 2, null);
        if (objectCache != null) {
            // Level 2 "k1", read by getPolymerizationOption.
            objectCache.put(value);
        }
    }

    @Nullable
    public static ObjectCache<HashMap<String, ArrayList<String>>> getHistoryMapStore() {
        // Returns the level 2 cache itself under "h2", not the "h5" of getHistoryMapCache, so the
        // caller reads and writes through it directly and must test it for null.
        return AppCacheStore.getSerializableCache("h2", 2, null);
    }

    public static boolean isSwitch5Store1() {
        // Unset reads as true, so this switch counts as on until false is stored.
        return AppCacheStore.getPreferences(1).getBoolean("s5", true);
    }

    public static void setRoadStateOutline(RoadStateOutlineResult outlineResult) {
        // Read back by getRoadStateOutline on level 1 "k4".
        AppCacheStore.<RoadStateOutlineResult>getSerializableCache("k4", 1, null).put(outlineResult);
    }

    @Nullable
    public static ObjectCache<ArrayList<String>> getHistoryListStore() {
        // Key "h1", not the "h4" that getHistoryStrings and getHistoryListCache use; the caller
        // gets the cache itself and must test it for null.
        return AppCacheStore.getSerializableCache("h1", 2, null);
    }

    public static boolean isSwitch2Store1() {
        // Unset reads as false.
        return AppCacheStore.getPreferences(1).getBoolean("s2", false);
    }

    public static void setCustomImage(CustomImageResponse response) {
        // Read back by getCustomImage on level 1 "k2".
        AppCacheStore.<CustomImageResponse>getSerializableCache("k2", 1, null).put(response);
    }

    public static String getStoredStringK3Store3() {
        // Unset reads as "".
        return AppCacheStore.getPreferences(3).getString("k3", "");
    }

    public static boolean isSwitch6Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Off when unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getBoolean("s6", false) : false;
    }

    public static void setSwitch1Store3(boolean value) {
        // Read by isSwitch1Store3 and removed by clearSwitch1Store3.
        AppCacheStore.getPreferences(3).setBoolean("s1", value);
    }

    @Nullable
    public static TrafficBlackListCityResponse getTrafficBlackList() {
        // Level 1 "k5" object written by setTrafficBlackList.
        return AppCacheStore.<TrafficBlackListCityResponse>getSerializableCache("k5", 1, null).getData();
    }

    public static boolean isSwitch5Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Off when unset and when the level 2 cache is null; setSwitch5Store2 writes it.
        return preferenceCache != null ? preferenceCache.getBoolean("s5", false) : false;
    }

    public static void setSwitch5Store4(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Read by isSwitch5Store4; a null level 4 cache drops the value.
            preferenceCache.setBoolean("s5", value);
        }
    }

    @Nullable
    public static SingleAppConfigEntity getSingleAppConfigStore() {
        final ObjectCache<SingleAppConfigEntity> objectCache = AppCacheStore.getSerializableCache("k1", 4, null);
        // Reads level 4 "k1", the entry setSingleAppConfigFromK1 writes; getSingleAppConfig reads
        // level 2 "k2" for the same type.
        return objectCache == null ? null : objectCache.getData();
    }

    public static boolean isSwitch4Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Off when unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getBoolean("s4", false) : false;
    }

    public static void setSwitch6Store4(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Read by isSwitch6Store4, default false.
            preferenceCache.setBoolean("s6", value);
        }
    }

    @Nullable
    public static AppCacheConfigEntity getAppCacheConfig() {
        // Level 3 "c2" object written by setAppCacheConfig; null while nothing is stored.
        return AppCacheStore.<AppCacheConfigEntity>getSerializableCache("c2", 3, null).getData();
    }

    public static boolean isSwitch1Store1() {
        // Unset reads as false; setSwitch1Store1 writes it.
        return AppCacheStore.getPreferences(1).getBoolean("s1", false);
    }

    public static void setDoubleCheckNewDeviceFinished(boolean value) {
        // Must use the same key text as isDoubleCheckNewDeviceFinished for the flag to be found
        // again.
        AppBooleanHolder.putBoolean("setStateDoubleCheckNewDeviceFinished", value);
    }

    public static String getStoredStringC3Store3() {
        // Unset or cleared by clearStoredStringC3Store3, this reads "".
        return AppCacheStore.getPreferences(3).getString("c3", "");
    }

    public static boolean isSwitch3Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Off when unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getBoolean("s3", false) : false;
    }

    public static void setStoredStringS3Store4(String value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        if (preferenceCache != null) {
            // Read by getStoredStringS3Store4, which gives "2" until a value is stored.
            preferenceCache.setString("s3", value);
        }
    }

    public static String getStoredStringC2Store3() {
        // Unset or cleared by clearStoredStringC2Store3, this reads "".
        return AppCacheStore.getPreferences(3).getString("c2", "");
    }

    public static boolean isSwitch2Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Off when unset and when the level 2 cache is null; setSwitch2Store2 writes it.
        return preferenceCache != null ? preferenceCache.getBoolean("s2", false) : false;
    }

    public static void setSwitch5Store1(boolean value) {
        // Storing false here turns off the switch that isSwitch5Store1 otherwise reports as true.
        AppCacheStore.getPreferences(1).setBoolean("s5", value);
    }

    @Nullable
    public static EventFoldGroupResponse getEventFoldGroup() {
        // Level 3 "c1" object written by setEventFoldGroup.
        return AppCacheStore.<EventFoldGroupResponse>getSerializableCache("c1", 3, null).getData();
    }

    public static boolean isSwitch6Store1() {
        // Unset reads as true.
        return AppCacheStore.getPreferences(1).getBoolean("s6", true);
    }

    public static void setSwitch2Store1(boolean value) {
        // Read by isSwitch2Store1, default false.
        AppCacheStore.getPreferences(1).setBoolean("s2", value);
    }

    public static String getStoredStringC4Store3() {
        return AppCacheStore.getPreferences(3).getString("c4", "");
    }

    public static boolean isSwitch4Store1() {
        // Unset reads as false, unlike the level 1 switches s5, s6 and s7, which default to true.
        return AppCacheStore.getPreferences(1).getBoolean("s4", false);
    }

    public static void setSwitch6Store2(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by isSwitch6Store2; a null level 2 cache drops the write.
            preferenceCache.setBoolean("s6", value);
        }
    }

    public static String getStoredStringC1Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Returns "" both when unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getString("c1", "") : "";
    }

    public static boolean isSwitch3Store1() {
        // Unset reads as false; setSwitch3Store1 writes it.
        return AppCacheStore.getPreferences(1).getBoolean("s3", false);
    }

    public static void setSwitch5Store2(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by isSwitch5Store2, default false.
            preferenceCache.setBoolean("s5", value);
        }
    }

    public static String getStoredStringC1Store3() {
        // Unset reads as "".
        return AppCacheStore.getPreferences(3).getString("c1", "");
    }

    public static boolean isSwitch2Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Shared with isSwitch2Enabled; off when unset and when the level 4 cache is null.
        return preferenceCache != null ? preferenceCache.getBoolean("s2", false) : false;
    }

    public static void setSwitch4Store2(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by isSwitch4Store2; a null level 2 cache drops the write.
            preferenceCache.setBoolean("s4", value);
        }
    }

    @Nullable
    public static ConsultListEntity getConsultList() {
        // Level 1 "k3" object written by setConsultList.
        return AppCacheStore.<ConsultListEntity>getSerializableCache("k3", 1, null).getData();
    }

    public static boolean isSwitch2Store3() {
        // Reads the entry commitSwitch2Store3 saves; unset reads as false.
        return AppCacheStore.getPreferences(3).getBoolean("s2", false);
    }

    public static void setSwitch1Store1(boolean value) {
        // Read by isSwitch1Store1.
        AppCacheStore.getPreferences(1).setBoolean("s1", value);
    }

    public static int getStoredIntK2Store3() {
        // Unset or removed by clearStoredIntK2Store3, this reads 1.
        return AppCacheStore.getPreferences(3).getInt("k2", 1);
    }

    public static boolean isSwitch7Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Defaults to false, while the level 1 "s7" of isSwitch7Store1 defaults to true.
        return preferenceCache != null ? preferenceCache.getBoolean("s7", false) : false;
    }

    public static void setSwitch3Store2(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by isSwitch3Store2, default false.
            preferenceCache.setBoolean("s3", value);
        }
    }

    public static int getStoredIntK4Store3() {
        // Unset reads as 0.
        return AppCacheStore.getPreferences(3).getInt("k4", 0);
    }

    public static boolean isSwitch1Store2() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        // Off when unset and when the level 2 cache is null.
        return preferenceCache != null ? preferenceCache.getBoolean("s1", false) : false;
    }

    public static void setSwitch2Store2(boolean value) {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(2);
        if (preferenceCache != null) {
            // Read by isSwitch2Store2, default false.
            preferenceCache.setBoolean("s2", value);
        }
    }

    public static String getStoredStringK4Store1() {
        // Unset reads as "".
        return AppCacheStore.getPreferences(1).getString("k4", "");
    }

    public static boolean isSwitch1Store4() {
        final PreferenceCache preferenceCache = AppCacheStore.getPreferences(4);
        // Off when unset, when removed by clearSwitch1Store4 and when the level 4 cache is null.
        return preferenceCache != null ? preferenceCache.getBoolean("s1", false) : false;
    }

    public static void setSwitch6Store1(boolean value) {
        // Read by isSwitch6Store1, which reports true until false is stored.
        AppCacheStore.getPreferences(1).setBoolean("s6", value);
    }

    // ------------------------------------------------------------------ RomCacheUtils entries
    // The numbered entries read and written through RomCacheUtils, kept at level 1 under their own
    // "rc_" keys. Switches are off and counts, strings and times empty until set.

    public static boolean isSwitch1Enabled() {
        // Set by setSwitch1Enabled and removed by clearSwitch1 or clearStoredData.
        return AppCacheStore.getPreferences(1).getBoolean("rc_s1", false);
    }

    public static void setSwitch1Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s1", value);
    }

    public static boolean isSwitch2Enabled() {
        // Switch 2 reads and writes the level 4 "s2" entry through isSwitch2Store4 and
        // setSwitch2Store4, with that pair's null fallback, so clearSwitch2 and clearStoredData,
        // which remove "rc_s2", leave its value in place.
        return isSwitch2Store4();
    }

    public static void setSwitch2Enabled(boolean value) {
        // A null level 4 cache drops the value, as in setSwitch2Store4.
        setSwitch2Store4(value);
    }

    public static boolean isSwitch3Enabled() {
        // Removed by clearStoredData along with the other "rc_s" keys.
        return AppCacheStore.getPreferences(1).getBoolean("rc_s3", false);
    }

    public static void setSwitch3Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s3", value);
    }

    public static boolean isSwitch4Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s4", false);
    }

    public static void setSwitch4Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s4", value);
    }

    public static boolean isSwitch5Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s5", false);
    }

    public static void setSwitch5Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s5", value);
    }

    public static boolean isSwitch6Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s6", false);
    }

    public static void setSwitch6Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s6", value);
    }

    public static boolean isSwitch7Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s7", false);
    }

    public static void setSwitch7Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s7", value);
    }

    public static boolean isSwitch8Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s8", false);
    }

    public static void setSwitch8Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s8", value);
    }

    public static boolean isSwitch9Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s9", false);
    }

    public static void setSwitch9Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s9", value);
    }

    public static boolean isSwitch10Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s10", false);
    }

    public static void setSwitch10Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s10", value);
    }

    public static boolean isSwitch11Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s11", false);
    }

    public static void setSwitch11Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s11", value);
    }

    public static boolean isSwitch12Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s12", false);
    }

    public static void setSwitch12Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s12", value);
    }

    public static boolean isSwitch13Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s13", false);
    }

    public static void setSwitch13Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s13", value);
    }

    public static boolean isSwitch14Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s14", false);
    }

    public static void setSwitch14Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s14", value);
    }

    public static boolean isSwitch15Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s15", false);
    }

    public static void setSwitch15Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s15", value);
    }

    public static boolean isSwitch16Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s16", false);
    }

    public static void setSwitch16Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s16", value);
    }

    public static boolean isSwitch17Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s17", false);
    }

    public static void setSwitch17Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s17", value);
    }

    public static boolean isSwitch18Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s18", false);
    }

    public static void setSwitch18Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s18", value);
    }

    public static boolean isSwitch19Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s19", false);
    }

    public static void setSwitch19Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s19", value);
    }

    public static boolean isSwitch20Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s20", false);
    }

    public static void setSwitch20Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s20", value);
    }

    public static boolean isSwitch21Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s21", false);
    }

    public static void setSwitch21Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s21", value);
    }

    public static boolean isSwitch22Enabled() {
        return AppCacheStore.getPreferences(1).getBoolean("rc_s22", false);
    }

    public static void setSwitch22Enabled(boolean value) {
        AppCacheStore.getPreferences(1).setBoolean("rc_s22", value);
    }

    public static String getStoredString1() {
        // Set by setStoredString1 and removed by clearStoredString1 or clearStoredData.
        return AppCacheStore.getPreferences(1).getString("rc_str1", "");
    }

    public static void setStoredString1(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str1", value);
    }

    public static String getStoredString2() {
        // Removed by clearStoredString2 or clearStoredData; unset reads as "".
        return AppCacheStore.getPreferences(1).getString("rc_str2", "");
    }

    public static void setStoredString2(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str2", value);
    }

    public static String getStoredString3() {
        return AppCacheStore.getPreferences(1).getString("rc_str3", "");
    }

    public static void setStoredString3(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str3", value);
    }

    public static String getStoredString4() {
        return AppCacheStore.getPreferences(1).getString("rc_str4", "");
    }

    public static void setStoredString4(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str4", value);
    }

    public static String getStoredString5() {
        return AppCacheStore.getPreferences(1).getString("rc_str5", "");
    }

    public static void setStoredString5(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str5", value);
    }

    public static String getStoredString6() {
        return AppCacheStore.getPreferences(1).getString("rc_str6", "");
    }

    public static void setStoredString6(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str6", value);
    }

    public static String getStoredString7() {
        return AppCacheStore.getPreferences(1).getString("rc_str7", "");
    }

    public static void setStoredString7(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str7", value);
    }

    public static String getStoredString8() {
        return AppCacheStore.getPreferences(1).getString("rc_str8", "");
    }

    public static void setStoredString8(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str8", value);
    }

    public static String getStoredString9() {
        return AppCacheStore.getPreferences(1).getString("rc_str9", "");
    }

    public static void setStoredString9(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str9", value);
    }

    public static String getStoredString10() {
        return AppCacheStore.getPreferences(1).getString("rc_str10", "");
    }

    public static void setStoredString10(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str10", value);
    }

    public static String getStoredString11() {
        return AppCacheStore.getPreferences(1).getString("rc_str11", "");
    }

    public static void setStoredString11(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str11", value);
    }

    public static String getStoredString12() {
        return AppCacheStore.getPreferences(1).getString("rc_str12", "");
    }

    public static void setStoredString12(String value) {
        AppCacheStore.getPreferences(1).setString("rc_str12", value);
    }

    public static String getStoredString13() {
        // Reads "rc_str13", which clearStoredData reaches when its loop is at 13.
        return AppCacheStore.getPreferences(1).getString("rc_str13", "");
    }

    public static long getTimestamp1() {
        // Key "rc_t1" is not the plain "t1" that getTimestamp1Store1 reads at the same level; this
        // one reads 0 when unset, that one Long.MAX_VALUE.
        return AppCacheStore.getPreferences(1).getLong("rc_t1", 0L);
    }

    public static void setTimestamp1(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t1", value);
    }

    public static long getTimestamp2() {
        return AppCacheStore.getPreferences(1).getLong("rc_t2", 0L);
    }

    public static void setTimestamp2(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t2", value);
    }

    public static long getTimestamp3() {
        return AppCacheStore.getPreferences(1).getLong("rc_t3", 0L);
    }

    public static void setTimestamp3(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t3", value);
    }

    public static long getTimestamp4() {
        return AppCacheStore.getPreferences(1).getLong("rc_t4", 0L);
    }

    public static void setTimestamp4(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t4", value);
    }

    public static long getTimestamp5() {
        return AppCacheStore.getPreferences(1).getLong("rc_t5", 0L);
    }

    public static void setTimestamp5(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t5", value);
    }

    public static long getTimestamp6() {
        return AppCacheStore.getPreferences(1).getLong("rc_t6", 0L);
    }

    public static void setTimestamp6(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t6", value);
    }

    public static long getTimestamp7() {
        return AppCacheStore.getPreferences(1).getLong("rc_t7", 0L);
    }

    public static void setTimestamp7(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t7", value);
    }

    public static long getTimestamp8() {
        return AppCacheStore.getPreferences(1).getLong("rc_t8", 0L);
    }

    public static void setTimestamp8(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t8", value);
    }

    public static long getTimestamp9() {
        return AppCacheStore.getPreferences(1).getLong("rc_t9", 0L);
    }

    public static void setTimestamp9(long value) {
        AppCacheStore.getPreferences(1).setLong("rc_t9", value);
    }

    public static int getStoredCount1() {
        // Unset reads as 0; clearStoredData removes "rc_c1" along with the other counts.
        return AppCacheStore.getPreferences(1).getInt("rc_c1", 0);
    }

    public static void setStoredCount1(int value) {
        AppCacheStore.getPreferences(1).setInt("rc_c1", value);
    }

    public static int getStoredCount2() {
        return AppCacheStore.getPreferences(1).getInt("rc_c2", 0);
    }

    public static void setStoredCount2(int value) {
        AppCacheStore.getPreferences(1).setInt("rc_c2", value);
    }

    public static int getStoredCount3() {
        return AppCacheStore.getPreferences(1).getInt("rc_c3", 0);
    }

    public static void setStoredCount3(int value) {
        AppCacheStore.getPreferences(1).setInt("rc_c3", value);
    }

    public static void clearStoredString1() {
        // With "rc_str1" gone, getStoredString1 returns "".
        AppCacheStore.getPreferences(1).remove("rc_str1");
    }

    public static void clearStoredString2() {
        AppCacheStore.getPreferences(1).remove("rc_str2");
    }

    public static void clearStoredKey2() {
        // The "rc_key2" key matches none of the four prefixes that clearStoredData builds, so only
        // this method removes it.
        AppCacheStore.getPreferences(1).remove("rc_key2");
    }

    public static void clearSwitch1() {
        // With "rc_s1" gone, isSwitch1Enabled returns false.
        AppCacheStore.getPreferences(1).remove("rc_s1");
    }

    public static void clearSwitch2() {
        // Removes "rc_s2", which isSwitch2Enabled does not read, so that switch keeps its level 4
        // value.
        AppCacheStore.getPreferences(1).remove("rc_s2");
    }

    public static void clearNetTimestamp1() {
        // Removes level 1 "ach_nt1"; the key lacks the "rc_" prefixes of clearStoredData, so only
        // this call clears it.
        AppCacheStore.getPreferences(1).remove("ach_nt1");
    }

    /**
     * Removes every numbered RomCacheUtils entry.
     */
    public static void clearStoredData() {
        // All removals go to the level 1 cache; the level 4 "s2" behind switch 2 is outside it.
        final PreferenceCache preferences = AppCacheStore.getPreferences(1);
        // The range 1 to 22 matches the highest switch number and also covers strings 1 to 13,
        // timestamps 1 to 9 and counts 1 to 3. Each pass removes four keys, 88 in all; for example
        // i = 13 removes "rc_s13", "rc_str13", "rc_t13" and "rc_c13".
        for (int i = 1; i <= 22; i++) {
            preferences.remove("rc_s" + i);
            preferences.remove("rc_str" + i);
            preferences.remove("rc_t" + i);
            preferences.remove("rc_c" + i);
        }
    }

    public static void setLoginUserName(String userName) {
        // Key "rc_last_account" is not built by the clearStoredData loop, so the name survives
        // that call.
        AppCacheStore.getPreferences(1).setString("rc_last_account", userName);
    }

    /**
     * The level 2 "h4" cache that getHistoryStrings reads.
     */
    @Nullable
    public static ObjectCache<ArrayList<String>> getHistoryListCache() {
        // The caller gets the cache itself and can call getData or put on it directly;
        // setHistoryStrings writes the same entry.
        return AppCacheStore.getSerializableCache("h4", 2, null);
    }

    @Nullable
    public static ObjectCache<HashMap<String, ArrayList<String>>> getHistoryMapCache() {
        // Key "h5", not the "h2" of getHistoryMapStore; the caller must test the returned cache
        // for null.
        return AppCacheStore.getSerializableCache("h5", 2, null);
    }

    @Nullable
    public static SingleAppConfigEntity getSavedSingleAppConfig() {
        // Same level 2 "k2" entry as getSingleAppConfig, not the level 4 "k1" entry of
        // getSingleAppConfigStore.
        return getSingleAppConfig();
    }
}
