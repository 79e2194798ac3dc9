/*
 * Wraps one SharedPreferences file whose name is a group-type prefix plus a cache name, with the
 * current user id appended for the user-scoped types. create picks that name once. The setX
 * methods and remove write asynchronously through apply, saveBoolean writes synchronously through
 * commit, and the getX methods return the caller's default on a runtime error such as a stored
 * value of another type. The static clearNormalGroups and clearUserGroups wipe the files for every
 * name AppConfig.getCacheNames lists. Each call looks the SharedPreferences up by name from the
 * context instead of holding a reference.
 */
package app.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.SharedPreferencesCompat;

import com.bratavik.android.utils.FileUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 使用{@link android.content.SharedPreferences}的缓存实现。
 */
public class PreferenceCache {

    private static final boolean DEBUG = false;

    private static final String PREFS_TAG = "_SDK_CACHE_PREFERENCE";

    private static final String PREFIX_ITEM = "_i_";

    private static final String PREFIX_USER = "_u_";

    private static final String PREFIX_GROUP = "_v_";

    private static final String PREFIX_NORMAL = "_n_";

    private static final String PREFIX_FOLDER = "_o_";

    /**
     * The only instance state; every public read and write targets the file with this name.
     */
    private String mPrefsName;

    private PreferenceCache(final String prefsName) {
        mPrefsName = prefsName;
    }

    /**
     * Like the other private put helpers, builds a fresh editor per call, so chained setX calls
     * each become a separate apply.
     */
    private void putFloat(final String prefName, final String key, final float value) {
        applyEditor(edit(prefName).putFloat(key, value));
    }

    private void putInt(final String prefName, final String key, final int value) {
        applyEditor(edit(prefName).putInt(key, value));
    }

    private void putLong(final String prefName, final String key, final long value) {
        applyEditor(edit(prefName).putLong(key, value));
    }

    private void putString(final String prefName, final String key, final String value) {
        applyEditor(edit(prefName).putString(key, value));
    }

    private void putStringSet(final String prefName, final String key, final Set<String> value) {
        applyEditor(edit(prefName).putStringSet(key, value));
    }

    private void applyEditor(final SharedPreferences.Editor editor) {
        // apply makes the new value visible to reads at once and writes the file in the
        // background, so a crash right after may lose the write.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * From API 24 on, the platform removes the file directly. Earlier versions clear the contents,
     * then delete the file in shared_prefs named prefName + ".xml".
     */
    private static void clearPrefs(final String prefName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppConfig.context.deleteSharedPreferences(prefName);
            return;
        }
        // Clears synchronously; if commit reports failure the file is left in place.
        boolean success = edit(prefName).clear().commit();
        if (success) {
            if (prefName != null) {
                // shared_prefs sits beside the files directory under the app's data directory.
                File spDir = AppConfig.context.getFilesDir().getParentFile();
                if (spDir == null) {
                    return;
                }
                spDir = new File(spDir, "shared_prefs");
                if (spDir.exists()) {
                    File[] files = spDir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            String name = f.getName();
                            // Matches the exact file name, e.g. prefix "_n_" and name "news" give
                            // "_n_news.xml"; only that one file is deleted.
                            if (name.equals(prefName + ".xml")) {
                                FileUtils.deleteFile(null, f);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void commitEditor(final SharedPreferences.Editor editor) {
        // Blocks until the write reaches disk; the success flag is ignored.
        editor.commit();
    }

    static void clearNormalGroups() {
        // Only names listed by AppConfig are cleared; a null collection clears nothing.
        final Collection<String> groups = AppConfig.getCacheNames();
        if (groups != null) {
            for (String group : groups) {
                clearPrefs(PREFIX_NORMAL + group);
            }
        }
    }

    static void clearUserGroups() {
        final String groupId = AppConfig.getUserId();
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        final Collection<String> groups = AppConfig.getCacheNames();
        if (groups != null) {
            for (String group : groups) {
                // Rebuilds the name the same way create does for type 2, e.g. name "profile" and
                // user "42" give "_u_profile42"; files of type 4 use another prefix and are
                // untouched.
                clearPrefs(PREFIX_USER + group + groupId);
            }
        }
    }

    private static SharedPreferences.Editor edit(final String prefName) {
        // Each call returns a new editor, so edits are never batched across helpers.
        return getPrefs(prefName).edit();
    }

    private static SharedPreferences getPrefs(final String prefName) {
        return AppConfig.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Name and user id are joined with no separator, so "a" with user "12" and "a1" with user "2"
     * give the same file name.
     */
    static PreferenceCache create(final String name, final int group_type) {
        String prefName;
        switch (group_type) {
            case 0:
                prefName = PREFIX_ITEM + name;
                break;
            case 1:
                prefName = PREFIX_NORMAL + name;
                break;
            case 3:
                prefName = PREFIX_FOLDER + name;
                break;
            case 2: {
                String groupId = AppConfig.getUserId();
                if (TextUtils.isEmpty(groupId)) {
                    return null;
                }
                prefName = PREFIX_USER + name + groupId;
                break;
            }
            case 4: {
                String groupId = AppConfig.getUserId();
                if (TextUtils.isEmpty(groupId)) {
                    return null;
                }
                prefName = PREFIX_GROUP + name + groupId;
                break;
            }
            default:
                throw new IllegalStateException("Unsupported group type, group=" + group_type + "!");
        }
        return new PreferenceCache(prefName);
    }

    /**
     * Typed getters throw ClassCastException when the key holds another type; this and the other
     * read helpers turn any RuntimeException into the default.
     */
    private boolean readBoolean(final String prefName, final String key, final boolean defaultValue) {
        try {
            return getPrefs(prefName).getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private float readFloat(final String prefName, final String key, final float defaultValue) {
        try {
            return getPrefs(prefName).getFloat(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private int readInt(final String prefName, final String key, final int defaultValue) {
        try {
            return getPrefs(prefName).getInt(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private long readLong(final String prefName, final String key, final long defaultValue) {
        try {
            return getPrefs(prefName).getLong(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private String readString(final String prefName, final String key, final String defaultValue) {
        try {
            return getPrefs(prefName).getString(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private Set<String> readStringSet(final String prefName, final String key, final Set<String> defaultValue) {
        try {
            return getPrefs(prefName).getStringSet(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private void putBoolean(final String prefName, final String key, final boolean value) {
        applyEditor(edit(prefName).putBoolean(key, value));
    }

    private void commitBoolean(final String prefName, final String key, final boolean value) {
        commitEditor(edit(prefName).putBoolean(key, value));
    }

    /**
     * Returns this for chaining; each setter is applied on its own.
     */
    public PreferenceCache setInt(String key, int value) {
        putInt(mPrefsName, key, value);
        return this;
    }

    public PreferenceCache setLong(String key, long value) {
        putLong(mPrefsName, key, value);
        return this;
    }

    public PreferenceCache setFloat(String key, float value){
        putFloat(mPrefsName, key, value);
        return this;
    }


    public PreferenceCache setString(String key, String value) {
        putString(mPrefsName, key, value);
        return this;
    }

    public PreferenceCache setStringSet(String key, Set<String> value) {
        putStringSet(mPrefsName, key, value);
        return this;
    }

    public PreferenceCache setBoolean(String key, boolean value) {
        putBoolean(mPrefsName, key, value);
        return this;
    }

    /**
     * Unlike setBoolean, blocks on commit, and returns this whether or not the write succeeded.
     */
    public PreferenceCache saveBoolean(String key, boolean value) {
        commitBoolean(mPrefsName, key, value);
        return this;
    }

    public PreferenceCache unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Must receive the same listener object that was registered.
        getPrefs(mPrefsName).unregisterOnSharedPreferenceChangeListener(listener);
        return this;
    }

    public boolean contains(String key) {
        // Reflects applied but not yet flushed writes as well.
        return getPrefs(mPrefsName).contains(key);
    }
    public Map<String, ?> getAll() {
        return getPrefs(mPrefsName).getAll();
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return readBoolean(mPrefsName, key, defaultValue);
    }

    public float getFloat(final String key, final float defaultValue) {
        return readFloat(mPrefsName, key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return readInt(mPrefsName, key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue) {
        return readLong(mPrefsName, key, defaultValue);
    }

    public String getString(final String key, final String defaultValue) {
        return readString(mPrefsName, key, defaultValue);
    }
    public Set<String> getStringSet(String key, Set<String> defaultValue){
        return readStringSet(mPrefsName, key, defaultValue);
    }

    public PreferenceCache remove(String key) {
        // Removal is applied asynchronously like the setters.
        applyEditor(edit(mPrefsName).remove(key));
        return this;
    }

    public PreferenceCache registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners only weakly, so the caller must keep a strong
        // reference for callbacks to continue.
        getPrefs(mPrefsName).registerOnSharedPreferenceChangeListener(listener);
        return this;
    }

}
