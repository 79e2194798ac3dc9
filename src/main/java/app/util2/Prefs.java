package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppState;

/**
 * A named preferences file of the messaging layer, opened with the application context.
 */
public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(String name) {
        preferences = AppState.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Starts a batch of changes; nothing is stored until {@link Editor#commit()}.
     */
    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public static class Editor {

        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }
    }
}
