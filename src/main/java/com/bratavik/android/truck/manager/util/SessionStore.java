/*
 * Static get and save methods for session data kept in BaseSdkStorage. Objects go through
 * ObjectCache instances found by key, store number and an optional converter; times, flags and the
 * token go through numbered PreferenceCache stores. The same key names recur with different store
 * numbers and stay separate. As object caches, "k1" is alias options in store 2, the host URL in
 * store 1 and login data in store 3, while the token uses "k1" in int store 2. Each getter uses
 * the same key, store number and converter as its save method. The host URL and login data caches
 * are looked up once and then kept in static fields.
 */
package com.bratavik.android.truck.manager.util;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.entity.CrashInfoEntity;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.HostUrlEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.NewResourceConfigEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;

import app.cache.ObjectCache;
import app.cache.PreferenceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 会话信息存储接口, 用于存取会话信息，比如token等。
 */
public abstract class SessionStore {

	/**
	 * Filled by whichever save or get method runs first and reused afterwards, so later calls skip
	 * the store lookup.
	 */
	private static ObjectCache<HostUrlEntity> hostUrlCache;
	private static ObjectCache<LoginDataEntity> loginDataCache;

	/**
	 * Each lock brackets only the assignment of its cache field; the lookup and the later put or
	 * getData run outside it.
	 */
	private static final ReentrantLock loginLock = new ReentrantLock();
	private static final ReentrantLock hostLock = new ReentrantLock();

	/**
	 * Package-private, so only classes in this package, such as SessionHelper, can subclass.
	 */
	SessionStore() {
	}


	/**
	 * Both a missing store and a missing "s1" entry read as true; saveSessionFlag writes the same
	 * entry.
	 */
	public static boolean isGuideShown() {
		final PreferenceCache cache = BaseSdkStorage.getIntStore(2);
		if (cache == null) {
			return true;
		}
		return cache.getBoolean("s1", true);
	}

	public static void saveAliasOptions(AliasOptionResponse aliasOptions) {
		final ObjectCache<AliasOptionResponse> cache = BaseSdkStorage
				.getCallbackStore("k1", 2, null);
		if (cache == null) {
			return;
		}
		cache.put(aliasOptions);
	}

	/**
	 * A HashMap, or null, is passed on as given; any other Map is copied into a new HashMap to
	 * match the cache type. A missing store drops the write. saveResourceConfigs follows the same
	 * rule.
	 */
	static void saveStringMap(Map<String, java.lang.String> map) {
		final ObjectCache<HashMap<String, java.lang.String>> cache = BaseSdkStorage
				.getCallbackStore("c2", 2, null);
		if (cache == null) {
			return;
		}
		HashMap<String, java.lang.String> data;
		if (map == null || map instanceof HashMap) {
			data = (HashMap<String, java.lang.String>) map;
		} else {
			data = new HashMap<>(map);
		}
		cache.put(data);
	}

	static void saveResourceConfigs(Map<String, NewResourceConfigEntity> resourceConfigs) {
		final ObjectCache<HashMap<String, NewResourceConfigEntity>> cache = BaseSdkStorage
				.getCallbackStore("c1", 2, null);
		if (cache == null) {
			return;
		}
		HashMap<String, NewResourceConfigEntity> data;
		if (resourceConfigs == null || resourceConfigs instanceof HashMap) {
			data = (HashMap<String, NewResourceConfigEntity>) resourceConfigs;
		} else {
			data = new HashMap<>(resourceConfigs);
		}
		cache.put(data);
	}

	/**
	 * Read back by isDebugFlag, which defaults to false.
	 */
	public static void saveDebugFlag(boolean debug) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(3);
		store.setBoolean("d1", debug);
	}

	public static void saveHostUrl(HostUrlEntity hostUrl) {
		// Uses the memoized field when it is set; otherwise it looks the cache up and stores it
		// for later calls.
		ObjectCache<HostUrlEntity> cache = hostUrlCache;
		if (cache == null) {
			cache = BaseSdkStorage.getCallbackStore("k1", 1, null);
			hostLock.lock();
			hostUrlCache = cache;
			hostLock.unlock();
		}
		cache.put(hostUrl);
	}

	public static void saveLoginData(LoginDataEntity loginData) {
		ObjectCache<LoginDataEntity> cache = loginDataCache;
		if (cache == null) {
			// LoginDataConvert is passed here and in getLoginData, so the same key, store and
			// converter reach the same stored data.
			cache = BaseSdkStorage.getCallbackStore("k1", 3, new LoginDataEntity.LoginDataConvert());
			loginLock.lock();
			loginDataCache = cache;
			loginLock.unlock();
		}
		cache.put(loginData);
	}

	/**
	 * Same list rule as saveServiceInfos: an ArrayList or null is passed on, and other lists are
	 * copied.
	 */
	public static void saveCrashInfos(List<CrashInfoEntity> crashInfos) {
		final ObjectCache<ArrayList<CrashInfoEntity>> cache = BaseSdkStorage.getCallbackStore("m1",
				3, null);
		ArrayList<CrashInfoEntity> data;
		if (crashInfos == null || crashInfos instanceof ArrayList) {
			data = (ArrayList<CrashInfoEntity>) crashInfos;
		} else {
			data = new ArrayList<>(crashInfos);
		}
		cache.put(data);
	}

	/**
	 * Refresh times use int store 1 under one key per kind, except the gps data cluster and
	 * secondary net times, which use store 4. "nt1" and "nt2" appear in both stores for different
	 * values. In store 1, "nt1" is the truck banner time; in store 4 it is secondary net time 1.
	 */
	public static void saveAdvertisementImageRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt7", time);
	}

	public static void saveGpsDataClusterRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(4);
		// Methods on store 4 return early when the store is missing, and their getters then give
		// 0.
		if (store == null) {
			return;
		}
		store.setLong("nt2", time);
	}

	public static void saveUpdateHostRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt5", time);
	}

	public static void saveJsBridgeConfigRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt10", time);
	}

	public static void saveRegisterWalletImageRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt9", time);
	}

	public static void saveRepaymentImageRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt6", time);
	}

	public static void saveTruckAnnouncementRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt2", time);
	}

	public static void saveTruckBannerRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt1", time);
	}

	public static void saveTruckConfigRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt3", time);
	}

	public static void saveSecondaryNetTime1(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(4);
		if (store == null) {
			return;
		}
		store.setLong("nt1", time);
	}

	/**
	 * Time (seconds) the truck service infos were last fetched.
	 */
	public static void saveServiceInfoTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("sit", time);
	}

	public static long getServiceInfoTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		// 0 when no time has been saved.
		return store.getLong("sit", 0);
	}

	/**
	 * Time (seconds) the truck list was last refreshed; 0 forces the next refresh.
	 */
	public static void saveRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("rft", time);
	}

	public static void saveUserAccountTypeRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt8", time);
	}

	public static void saveViolationAdConfigRefreshTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		store.setLong("nt4", time);
	}

	public static void saveProductType(ProductTypeEntity productType) {
		final ObjectCache<ProductTypeEntity> cache = BaseSdkStorage
				.getCallbackStore("k3", 2, null);
		if (cache == null) {
			return;
		}
		cache.put(productType);
	}

	public static void saveSessionFlag(boolean value) {
		final PreferenceCache cache = BaseSdkStorage.getIntStore(2);
		if (cache == null) {
			return;
		}
		// Writes the "s1" flag that isGuideShown reads.
		cache.setBoolean("s1", value);
	}

	public static void saveTokenTime(long time) {
		final PreferenceCache store = BaseSdkStorage.getIntStore(3);
		// Kept in int store 3; getTokenTime reads it with default 0.
		store.setLong("t1", time);
	}

	public static void saveToken(String token) {
		final PreferenceCache cache = BaseSdkStorage.getIntStore(2);
		if (cache == null) {
			return;
		}
		// The token sits under "k1" in int store 2, apart from the object caches that also use
		// "k1".
		cache.setString("k1", token);
	}

	public static void saveServiceInfos(List<TruckServiceInfoEntity> serviceInfos) {
		final ObjectCache<ArrayList<TruckServiceInfoEntity>> cache = BaseSdkStorage
				.getCallbackStore("k4", 2, null);
		if (cache == null) {
			return;
		}
		ArrayList<TruckServiceInfoEntity> data;
		if (serviceInfos == null || serviceInfos instanceof ArrayList) {
			data = (ArrayList<TruckServiceInfoEntity>) serviceInfos;
		} else {
			data = new ArrayList<>(serviceInfos);
		}
		cache.put(data);
	}

	public static void saveUserInfo(UserInfoResponse userInfo) {
		final ObjectCache<UserInfoResponse> cache = BaseSdkStorage.getCallbackStore("k2", 2,
				new UserInfoResponse.UserInfoConvert());
		if (cache == null) {
			return;
		}
		cache.put(userInfo);
	}

	public static void clearGpsDataClusterRefreshTime() {
		final PreferenceCache cache = BaseSdkStorage.getIntStore(4);
		if (cache == null) {
			return;
		}
		// Removes the entry instead of writing 0, after which getGpsDataClusterRefreshTime returns
		// its default 0.
		cache.remove("nt2");
	}

	public static void clearSecondaryNetTime1() {
		final PreferenceCache cache = BaseSdkStorage.getIntStore(4);
		if (cache == null) {
			return;
		}
		// Same removal for "nt1" in store 4, so getSecondaryNetTime1 falls back to 0.
		cache.remove("nt1");
	}

	/* Getters */

	/**
	 * 别名信息
	 *
	 * @return 返回别名信息, 如果不存在则返回null
	 */
	@Nullable
	public static AliasOptionResponse getAliasOptions() {
		final ObjectCache<AliasOptionResponse> cache = BaseSdkStorage.getCallbackStore("k1", 2,
				null);
		if (cache == null) {
			return null;
		}
		return cache.getData();
	}

	/**
	 * 字符串Map
	 *
	 * @return 字符串Map, 如果不存在则返回null
	 */
	@Nullable
	static HashMap<String, String> getStringMap() {
		// Package-private; SessionHelper reads this whole map and writes it back.
		final ObjectCache<HashMap<String, java.lang.String>> cache = BaseSdkStorage
				.getCallbackStore("c2", 2, null);
		if (cache == null) {
			return null;
		}
		return cache.getData();
	}

	/**
	 * 资源配置Map
	 *
	 * @return 资源配置信息，如果不存在则返回null.
	 */
	@Nullable
	static HashMap<String, NewResourceConfigEntity> getResourceConfigs() {
		final ObjectCache<HashMap<String, NewResourceConfigEntity>> cache = BaseSdkStorage
				.getCallbackStore("c1", 2, null);
		if (cache == null) {
			return null;
		}
		return cache.getData();
	}

	/**
	 * 服务器地址信息
	 *
	 * @return 服务器地址信息，如果不存在则返回null.
	 */
	@Nullable
	public static HostUrlEntity getHostUrl() {
		// Same lazy lookup as saveHostUrl; either call fills hostUrlCache.
		ObjectCache<HostUrlEntity> cache = hostUrlCache;
		if (cache == null) {
			cache = BaseSdkStorage.getCallbackStore("k1", 1, null);
			hostLock.lock();
			hostUrlCache = cache;
			hostLock.unlock();
		}
		return cache.getData();
	}

	/**
	 * 登陆信息
	 *
	 * @return 登陆信息, 如果不存在则返回null.
	 */
	@Nullable
	public static LoginDataEntity getLoginData() {
		ObjectCache<LoginDataEntity> cache = loginDataCache;
		if (cache == null) {
			cache = BaseSdkStorage.getCallbackStore("k1", 3, new LoginDataEntity.LoginDataConvert());
			loginLock.lock();
			loginDataCache = cache;
			loginLock.unlock();
		}
		return cache.getData();
	}

	/**
	 * Crash信息
	 *
	 * @return Crash信息, 如果不存在则返回null.
	 */
	@Nullable
	public static ArrayList<CrashInfoEntity> getCrashInfos() {
		final ObjectCache<ArrayList<CrashInfoEntity>> cache = BaseSdkStorage.getCallbackStore("m1",
				3, null);
		return cache.getData();
	}

	public static long getAdvertisementImageRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		// Each refresh-time getter returns 0 when nothing was saved under its key.
		return store.getLong("nt7", 0);
	}

	public static long getGpsDataClusterRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(4);
		if (store == null) {
			return 0L;
		}
		return store.getLong("nt2", 0);
	}

	public static long getUpdateHostRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt5", 0);
	}

	public static long getJsBridgeConfigRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt10", 0);
	}

	public static long getRegisterWalletImageRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt9", 0);
	}

	public static long getRepaymentImageRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt6", 0);
	}

	public static long getTruckAnnouncementRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt2", 0);
	}

	public static long getTruckBannerRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt1", 0);
	}

	public static long getTruckConfigRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt3", 0);
	}

	public static long getSecondaryNetTime1() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(4);
		if (store == null) {
			return 0L;
		}
		return store.getLong("nt1", 0);
	}

	public static long getUserAccountTypeRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt8", 0);
	}

	public static long getViolationAdConfigRefreshTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(1);
		return store.getLong("nt4", 0);
	}

	/**
	 * 产品类型信息
	 *
	 * @return 产品类型, 如果不存在则返回null.
	 */
	@Nullable
	public static ProductTypeEntity getProductType() {
		final ObjectCache<ProductTypeEntity> cache = BaseSdkStorage.getCallbackStore("k3", 2,
				null);
		if (cache == null) {
			return null;
		}
		return cache.getData();
	}

	public static long getTokenTime() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(3);
		return store.getLong("t1", 0);
	}

	public static String getToken() {
		final PreferenceCache cache = BaseSdkStorage.getIntStore(2);
		if (cache == null) {
			return null;
		}
		// Null when the store is missing or no token was saved.
		return cache.getString("k1", null);
	}

	/**
	 * 服务信息列表
	 *
	 * @return 服务信息列表, 如果不存在则返回null.
	 */
	@Nullable
	public static ArrayList<TruckServiceInfoEntity> getServiceInfos() {
		final ObjectCache<ArrayList<TruckServiceInfoEntity>> cache = BaseSdkStorage.getCallbackStore(
				"k4", 2, null);
		if (cache == null) {
			return null;
		}
		return cache.getData();
	}

	/**
	 * 用户信息
	 *
	 * @return 用户信息, 如果不存在则返回null.
	 */
	@Nullable
	public static UserInfoResponse getUserInfo() {
		final ObjectCache<UserInfoResponse> cache = BaseSdkStorage.getCallbackStore("k2", 2,
				new UserInfoResponse.UserInfoConvert());
		if (cache == null) {
			return null;
		}
		return cache.getData();
	}

	public static boolean isDebugFlag() {
		final PreferenceCache store = BaseSdkStorage.getIntStore(3);
		// False until saveDebugFlag(true) runs.
		return store.getBoolean("d1", false);
	}

}
