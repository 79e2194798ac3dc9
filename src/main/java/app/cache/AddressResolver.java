package app.cache;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of resolved addresses keyed by coordinates. Coordinates are rounded to five
 * decimals (about one meter), so nearby fixes of one place share an address.
 */
public final class AddressResolver {

    private static final double SCALE = 100000d;

    private static final AddressResolver INSTANCE = new AddressResolver();

    private final Map<Pair<Double, Double>, String> addresses = new HashMap<>();

    private AddressResolver() {
    }

    @NonNull
    public static AddressResolver getInstance() {
        return INSTANCE;
    }

    @NonNull
    public static Pair<Double, Double> toKey(double lat, double lng) {
        return new Pair<>(Math.round(lat * SCALE) / SCALE, Math.round(lng * SCALE) / SCALE);
    }

    public void putAddress(double lat, double lng, @Nullable String address) {
        Pair<Double, Double> key = toKey(lat, lng);
        synchronized (addresses) {
            if (address == null) {
                addresses.remove(key);
            } else {
                addresses.put(key, address);
            }
        }
    }

    /**
     * The in-memory cache has no off switch, so it is always enabled.
     */
    public boolean isCacheEnabled() {
        return true;
    }

    @Nullable
    public String getAddress(double lat, double lng) {
        return getAddress(toKey(lat, lng));
    }

    @Nullable
    public String getAddress(@NonNull Pair<Double, Double> key) {
        synchronized (addresses) {
            return addresses.get(key);
        }
    }
}
