/*
 * Guards fragment string lookups and text-colour updates so that they return null or do nothing
 * when the fragment is not added or has no context. Only NullPointerException is caught.
 */
package android.compat;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ViewCompat {
    private static final String TAG = "ViewCompat";
    private static final boolean DEBUG = false;

    /**
     * Get a string of the fragment's context, or null if the fragment is not added.
     */
    @Nullable
    public static String getStringSafely(@NonNull Fragment f, @StringRes int id) {
        try {
            // A fragment that is not added yields null without touching its context.
            if (f.isAdded()) {
                Context context = f.getContext();
                if (context != null) {
                    return context.getString(id);
                }
            }
        } catch (NullPointerException ignored) {
        }

        return null;
    }

    public static void setTextColorSafely(@NonNull TextView view, @ColorRes int id) {
        try {
            Context context = view.getContext();
            if (context != null) {
                // ContextCompat.getColor resolves the resource id against the view's context
                // before the colour is applied.
                view.setTextColor(ContextCompat.getColor(context, id));
            }
        } catch (NullPointerException ignored) {
        }
    }
}
