/*
 * Decides whether each kind of cached data is stale by keeping one refresh time, in epoch
 * milliseconds, per CacheType in SessionStore. markRefreshed stores the current time, invalidate
 * stores 0, and needsRefresh reads the stored time back and compares it with the clock. Most types
 * expire ten minutes after their last refresh, while MANAGE_ADVERTISEMENT_TYPE_IMAGE expires once
 * the calendar day changes. The read switch in isExpired and the write switch in setTimestamp must
 * map each type to the same SessionStore getter and saver, so a new type needs a case in both.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * 缓存有效期工具类
 *
 */
public final class CacheExpiryUtils {

    /** 判断缓存数据是否有效的有效期(单位: 毫秒) */
    private static final long CACHE_EXPIRY_MILLIS = 10 * 60 * 1000L;

    /**
     * 需要判断有效期的缓存类型
     *
     *
     */
    public enum CacheType {
        /**
         * Each constant has its own SessionStore timestamp, read in isExpired and written in
         * setTimestamp.
         */
        MANAGE_TRUCK_BANNER,
        MANAGE_TRUCK_ANNOUNCEMENT,
        MANAGE_TRUCK_CONFIG,
        VIOLATION_AD_CONFIG,
        /**保存更新域名*/
        MANGE_UPDATE_HOST,
        /**保存闪电还款图  */
        MANGE_REPAYMENT_IMAGE,
        /**保存账号类型banner  */
        MANAGE_USER_ACCOUNT_TYPE,

        MANAGE_REGISTER_WALLET_TYPE_IMAGE,
        MANAGE_ADVERTISEMENT_TYPE_IMAGE,
        /** GPS数据群类的缓存 */
        GPS_DATA_CLUSTER,
        /** JS调用配置 */
        JS_BRIDGE_CONFIG
    }

    private CacheExpiryUtils() {
    }

    /**
     * 设置缓存有效期失效
     *
     * @param context
     * @param cacheType
     */
    public static void invalidate(Context context, CacheType cacheType) {
        // Unless context is null, in which case setTimestamp skips the write, zero makes
        // needsRefresh return true for every type: it is far more than ten minutes ago, and epoch
        // 0 is never today.
        setTimestamp(context, cacheType, 0L);
    }

    /**
     * 判断指定数据是否需要刷新
     *
     * @param context
     * @param cacheType
     * @return true 缓存数据已过期需要刷新 false 否则
     */
    public static boolean needsRefresh(Context context, CacheType cacheType) {
        // Example: marked at time T, this returns false up to T + 599,999 ms and true from T +
        // 600,000 ms, because isTimeout compares with >=.
        return isExpired(context, cacheType, CACHE_EXPIRY_MILLIS);
    }

    /**
     * 判断指定的缓存类型的数据是否过期
     *
     * @param context
     * @param cacheType
     * @param expiresInMillis
     * @return true 过期 false 否则
     */
    private static boolean isExpired(final Context context, final CacheType cacheType, long expiresInMillis) {
        // The context argument is not read here; the time comes from the matching SessionStore
        // getter and is judged against expiresInMillis at the end.
        final long timestamp;
        switch (cacheType) {
            case MANAGE_TRUCK_BANNER:
                timestamp = SessionStore.getTruckBannerRefreshTime();
                break;
            case MANAGE_TRUCK_ANNOUNCEMENT:
                timestamp = SessionStore.getTruckAnnouncementRefreshTime();
                break;
            case MANAGE_TRUCK_CONFIG:
                timestamp = SessionStore.getTruckConfigRefreshTime();
                break;
            case VIOLATION_AD_CONFIG:
                timestamp = SessionStore.getViolationAdConfigRefreshTime();
                break;
            case MANGE_UPDATE_HOST:
                timestamp = SessionStore.getUpdateHostRefreshTime();
                break;
            case MANGE_REPAYMENT_IMAGE:
                timestamp = SessionStore.getRepaymentImageRefreshTime();
                break;
            case MANAGE_USER_ACCOUNT_TYPE: {
                timestamp = SessionStore.getUserAccountTypeRefreshTime();
                break;
            }
            // Judged by calendar day instead of expiresInMillis: stale whenever the stored time is
            // not today in the device zone or lies ahead of now.
            case MANAGE_ADVERTISEMENT_TYPE_IMAGE:
                //每天获取
                return !isTodayTimestamp(SessionStore.getAdvertisementImageRefreshTime());
            case MANAGE_REGISTER_WALLET_TYPE_IMAGE:
                timestamp = SessionStore.getRegisterWalletImageRefreshTime();
                break;
            case GPS_DATA_CLUSTER:
                timestamp = SessionStore.getGpsDataClusterRefreshTime();
                break;
            case JS_BRIDGE_CONFIG:
                timestamp = SessionStore.getJsBridgeConfigRefreshTime();
                break;
            default:
                // Any type without a case counts as expired, so it is always fetched again.
                return true;
        }
        return isTimeout(timestamp, expiresInMillis);
    }

    private static boolean isTimeout(final long timestamp, long expiresIn) {
        final long now = System.currentTimeMillis();
        // A stored time ahead of the clock gives a negative difference, so the entry stays fresh
        // until the clock passes it by the expiry span.
        return now - timestamp >= expiresIn;
    }

    private static boolean isTodayTimestamp(final long timestamp) {
        final long now = System.currentTimeMillis();
        return DateUtils.isToday(timestamp) && now >= timestamp;
    }

    /**
     * Writes 0 through each saver listed below, so each of those types reads as expired
     * afterwards; unlike setTimestamp it does not check context.
     */
    public static void clearAllTimestamps(Context context) {
        SessionStore.saveTruckBannerRefreshTime(0);
        SessionStore.saveTruckAnnouncementRefreshTime(0);
        SessionStore.saveTruckConfigRefreshTime(0);
        SessionStore.saveViolationAdConfigRefreshTime(0);
        SessionStore.saveUpdateHostRefreshTime(0);
        SessionStore.saveRepaymentImageRefreshTime(0);
        SessionStore.saveAdvertisementImageRefreshTime(0);
        SessionStore.saveUserAccountTypeRefreshTime(0);
        SessionStore.saveRegisterWalletImageRefreshTime(0);
        SessionStore.saveJsBridgeConfigRefreshTime(0);
    }
    /**
     * 设置指定类型的缓存刷新时间为当前系统时间(更新为有效)
     *
     * @param context
     * @param cacheType
     */
    public static void markRefreshed(Context context, CacheType cacheType) {
        // With a null context nothing is written and the type keeps its previous refresh time.
        setTimestamp(context, cacheType, System.currentTimeMillis());
    }

    /**
     * 根据缓存类型设置其刷新时间戳，存放在 SessionStore中
     */
    private static void setTimestamp(Context context, CacheType cacheType, long timestamp) {
        // A null context turns both invalidate and markRefreshed into no-ops, even though the
        // SessionStore calls below do not take the context.
        if (context == null) {
            return;
        }
        switch (cacheType) {
            case MANAGE_TRUCK_BANNER:
                SessionStore.saveTruckBannerRefreshTime(timestamp);
                break;
            case MANAGE_TRUCK_ANNOUNCEMENT:
                SessionStore.saveTruckAnnouncementRefreshTime(timestamp);
                break;
            case MANAGE_TRUCK_CONFIG:
                SessionStore.saveTruckConfigRefreshTime(timestamp);
                break;
            case VIOLATION_AD_CONFIG:
                SessionStore.saveViolationAdConfigRefreshTime(timestamp);
                break;
            case MANGE_UPDATE_HOST:
                SessionStore.saveUpdateHostRefreshTime(timestamp);
                break;
            case MANGE_REPAYMENT_IMAGE:
                SessionStore.saveRepaymentImageRefreshTime(timestamp);
                break;
            case MANAGE_USER_ACCOUNT_TYPE: {
                SessionStore.saveUserAccountTypeRefreshTime(timestamp);
                break;
            }
            case MANAGE_ADVERTISEMENT_TYPE_IMAGE:
                SessionStore.saveAdvertisementImageRefreshTime(timestamp);
                break;
            case MANAGE_REGISTER_WALLET_TYPE_IMAGE:
                SessionStore.saveRegisterWalletImageRefreshTime(timestamp);
                break;
            case GPS_DATA_CLUSTER:
                SessionStore.saveGpsDataClusterRefreshTime(timestamp);
                break;
            case JS_BRIDGE_CONFIG:
                SessionStore.saveJsBridgeConfigRefreshTime(timestamp);
            default:
                break;
        }
    }
}
