package com.bratavik.android.truck.manager.util;

/**
 * Access to the app's boolean flags (AppPreferences) for the splash screen.
 */
public class PrefsHelper {

    public static final Prefs prefs = new Prefs();

    public static final class Prefs {
        private Prefs() {
        }

        public boolean getBoolean(String key, boolean defValue) {
            return AppPreferences.getBoolean(key, defValue);
        }

        public void putBoolean(String key, boolean value) {
            AppPreferences.putBoolean2(key, value);
        }
    }
}
