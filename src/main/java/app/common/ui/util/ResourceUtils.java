package app.common.ui.util;

import android.compat.ViewCompat;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * Resource lookups that do not fail when a fragment is detached; see
 * {@link ViewCompat#getStringSafely}.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The string, or null while the fragment is not attached.
     */
    @Nullable
    public static String getStringSafely(Fragment fragment, @StringRes int resId) {
        return fragment == null ? null : ViewCompat.getStringSafely(fragment, resId);
    }
}
