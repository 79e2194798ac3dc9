/*
 * Reads and writes monitor settings in one private SharedPreferences file: device id, account,
 * channel, last location, and a monitor switch with the time it was last set. It also holds
 * per-activity page data keyed by each activity's simple class name. Each call fetches the
 * preferences, and each setter writes through commit, which persists synchronously on the calling
 * thread.
 */
package app.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    private static final String PREFS_NAME = "g7analytics";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_LAST_CONFIG_TIMESTAMP = "lastConfigTimestamp";
    private static final String KEY_MONITOR_ENABLE = "monitorEnable";
    private static final String KEY_CHANNEL = "channel";

    /**
     * Used when a coordinate key is absent; -200 lies outside any valid latitude or longitude, so
     * it cannot be mistaken for a stored position.
     */
    private static double DEFAULT_COORDINATE = -200D;


    public static String getAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_ACCOUNT, "");
    }

    public static String getChannel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_CHANNEL, "");
    }

    public static long getLastConfigTimestamp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(KEY_LAST_CONFIG_TIMESTAMP, 0);
    }

    public static GeoPoint getGeoPoint(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Doubles are stored as raw long bits because SharedPreferences has no double type. The
        // contains check matters because the getLong default of 0 would decode to a real
        // coordinate, 0.0.
        double lat = !prefs.contains(KEY_LATITUDE) ?
                DEFAULT_COORDINATE : Double.longBitsToDouble(prefs.getLong(KEY_LATITUDE, 0));
        double lng = !prefs.contains(KEY_LONGITUDE) ?
                DEFAULT_COORDINATE : Double.longBitsToDouble(prefs.getLong(KEY_LONGITUDE, 0));
        return new GeoPoint(lat, lng);
    }

    public static String getPageData(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is the activity's simple class name, the same key setPageData writes.
        return prefs.getString(activity.getClass().getSimpleName(), "");
    }

    public static String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default here is null, unlike the empty-string defaults elsewhere;
        // MonitorUtils.getDeviceUuid treats both as missing.
        return prefs.getString(KEY_UUID, null);
    }

    public static boolean isMonitorEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only a stored 1 counts as enabled; an absent key or any other value reads as off.
        return prefs.getInt(KEY_MONITOR_ENABLE, 0) == 1;
    }

    public static void setAccount(Context context, String account) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_ACCOUNT, account).commit();
    }

    public static void setChannel(Context context, String channel) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_CHANNEL, channel).commit();
    }

    public static void setGeoPoint(Context context, GeoPoint location) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putLong(KEY_LATITUDE, Double.doubleToRawLongBits(location.latitude))
                .putLong(KEY_LONGITUDE, Double.doubleToRawLongBits(location.longitude))
                .commit();
    }

    public static void setMonitorEnabled(Context context, int enabled) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Every call also refreshes the last-config timestamp, whether or not the value changed,
        // so getLastConfigTimestamp reports when the switch was last written.
        prefs.edit().putInt(KEY_MONITOR_ENABLE, enabled)
                .putLong(KEY_LAST_CONFIG_TIMESTAMP, System.currentTimeMillis())
                .commit();
    }

    public static void setPageData(Activity activity, String data) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(activity.getClass().getSimpleName(), data).commit();
    }

    public static void setUuid(Context context, String uuid) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_UUID, uuid).commit();
    }
}
