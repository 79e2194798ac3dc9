package android.compat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A compatible class for connectivity.
 */

public class ConnectivityManagerCompat {
    // final
    private static final String TAG = "ConnectivityMgrCompat";
    /**
     * Kept false so any debug-only branches stay out of the build.
     */
    private static final boolean DEBUG = false;

    private ConnectivityManagerCompat() {
    }

    /**
     * Get active network info.
     * @param context The context.
     * @return active network info
     */
    public static NetworkInfo getActiveNetworkInfo(@NonNull Context context) {
        // Returns null when the service is unavailable or the query throws.
        ConnectivityManager connectivity = getConnectivityManager(context);
        if (connectivity != null) {
            try {
                return connectivity.getActiveNetworkInfo();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Get ConnectivityManager service using system service.
     * @param context The context.
     * @return ConnectivityManager instance
     */
    @Nullable
    public static ConnectivityManager getConnectivityManager(@NonNull Context context) {
        // Stays null if the lookup throws; callers must handle null.
        ConnectivityManager connectivity = null;
        try {
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ignored) {
        }

        return connectivity;
    }
}
