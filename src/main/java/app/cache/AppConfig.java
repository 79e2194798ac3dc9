package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import util.function.ValueSupplier;

/**
 * Entry point of the cache layer: holds the application context and the current user's id, knows
 * the names of all cache namespaces, stores the login value and clears cache groups.
 * {@link #init} must run when the application starts, before any cache is opened.
 */
public final class AppConfig {

    /**
     * Clears the in-memory {@link ActivityScopedRequest} values.
     */
    public static final int REMOVE_MEMORY = 1;

    /**
     * Clears the shared (not per-user) object and preference caches.
     */
    public static final int REMOVE_NORMAL = 2;

    /**
     * Clears the current user's object and preference caches.
     */
    public static final int REMOVE_USER = 4;

    private static final String PREFS_NAME = "_SDK_CACHE_CONFIG";

    private static final String KEY_STORED_VALUE = "stored_value";

    /**
     * The application context; set by {@link #init}.
     */
    public static Context context;

    private static ValueSupplier<String> userIdSupplier;

    private static final Set<String> CACHE_NAMES = new LinkedHashSet<>();

    private AppConfig() {
    }

    /**
     * @param appContext     any context of the application; its application context is kept
     * @param userIdProvider gives the id of the signed-in user, or null/empty when signed out
     */
    public static void init(@NonNull Context appContext, @Nullable ValueSupplier<String> userIdProvider) {
        Context applicationContext = appContext.getApplicationContext();
        context = applicationContext != null ? applicationContext : appContext;
        userIdSupplier = userIdProvider;
    }

    /**
     * The id of the signed-in user, or null when there is none; per-user caches need it.
     */
    @Nullable
    public static String getUserId() {
        ValueSupplier<String> supplier = userIdSupplier;
        return supplier == null ? null : supplier.get();
    }

    static void registerCacheName(@NonNull String name) {
        synchronized (CACHE_NAMES) {
            CACHE_NAMES.add(name);
        }
    }

    /**
     * The namespaces of every cache factory created so far.
     */
    @NonNull
    public static Collection<String> getCacheNames() {
        synchronized (CACHE_NAMES) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(CACHE_NAMES));
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public static String getStoredValue() {
        return prefs().getString(KEY_STORED_VALUE, null);
    }

    /**
     * Stores the value; null removes it.
     */
    public static void setStoredValue(@Nullable String value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(KEY_STORED_VALUE);
        } else {
            editor.putString(KEY_STORED_VALUE, value);
        }
        editor.apply();
    }

    /**
     * Clears the cache groups named by the flags, a combination of {@link #REMOVE_MEMORY},
     * {@link #REMOVE_NORMAL} and {@link #REMOVE_USER}.
     */
    public static void remove(int flags) {
        if ((flags & REMOVE_MEMORY) != 0) {
            ActivityScopedRequest.clearAll();
        }
        if ((flags & REMOVE_NORMAL) != 0) {
            ObjectCache.removeNormalGroup();
            PreferenceCache.clearNormalGroups();
        }
        if ((flags & REMOVE_USER) != 0) {
            ObjectCache.removeUserGroup();
            PreferenceCache.clearUserGroups();
        }
    }
}
