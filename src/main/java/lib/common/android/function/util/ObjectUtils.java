package lib.common.android.function.util;

/**
 * Null checks usable as method references.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }
}
