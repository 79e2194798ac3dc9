/*
 * Loads the hidden android.app.ActivityThread class once when this class initializes, then lazily
 * looks up its currentActivityThread, currentProcessName and getProcessName methods and caches
 * them in static fields. Each public call runs its init helper first and then invokes the cached
 * handle. Any lookup or invoke failure is swallowed and gives a null result or no effect.
 * processName asks the static currentProcessName first on API 18 and above, then falls back to
 * calling getProcessName on the current thread object.
 */
package android.compat;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A compatible class for ActivityThread.
 */
@SuppressLint("PrivateApi")
public class ActivityThreadCompat {
    // final
    private static final String TAG = "ActivityThreadCompat";
    private static final boolean DEBUG = false;

    // methods
    private static Method currentActivityThreadMethod;
    /**
     * Stays null below API 18, because its init helper returns before looking it up.
     */
    private static Method currentProcessNameMethod;
    private static Method getProcessNameMethod;

    // classes
    private static Class<?> activityThreadClass;

    private ActivityThreadCompat() {
    }

    /**
     * Marks the hidden API warning of {@code ActivityThread} as already shown.
     */
    public static void resetHiddenApiWarning() {
        // Without the loaded class there is nothing to look up, so the call has no effect.
        if (activityThreadClass == null) {
            return;
        }

        try {
            // A null thread object, a missing field or a rejected write is swallowed by the
            // Throwable catch below, so the call silently does nothing.
            Object at = currentActivityThread();
            Field warning = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warning.setAccessible(true);
            warning.setBoolean(at, true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Get {@code ActivityThread.currentActivityThread}.
     * @return The current activity thread.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Nullable
    public static Object currentActivityThread() {
        initCurrentActivityThreadMethod();
        if (currentActivityThreadMethod != null) {
            try {
                // Invoked with a null receiver as a static method. Only access and target
                // exceptions are caught here; both fall through to the null return.
                return currentActivityThreadMethod.invoke(null);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }

        return null;
    }

    /**
     * Get current process name
     * @return The current process name.
     */
    @Nullable
    private static String currentProcessName() {
        initCurrentProcessNameMethod();
        if (currentProcessNameMethod != null) {
            try {
                // The cast assumes the hidden method returns a String; a failed invoke falls
                // through to null.
                return (String) currentProcessNameMethod.invoke(null);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }

        return null;
    }

    /**
     * Get process name.
     * @return The process name.
     */
    @Nullable
    public static String processName() {
        // Below API 18 the static lookup is skipped and the thread-object path below is the only
        // source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final String processName = currentProcessName();
            // An empty name counts as a miss, so "" falls through to the fallback instead of being
            // returned.
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }

        Object ac = currentActivityThread();
        if (ac != null) {
            // get process name
            return processNameOf(ac);
        }

        return null;
    }

    /**
     * Get process name of activity thread.
     * @param ac Activity thread.
     * @return Process name.
     */
    @Nullable
    private static String processNameOf(@NonNull Object ac) {
        initProcessNameMethod();
        if (getProcessNameMethod != null) {
            try {
                // An instance method, so it is invoked on the given thread object rather than
                // statically.
                return (String) getProcessNameMethod.invoke(ac);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }

        return null;
    }

    /**
     * Init method {@code ActivityThread.currentActivityThread}.
     */
    private static void initCurrentActivityThreadMethod() {
        // Runs only while unresolved. A failed lookup leaves the field null, so every later call
        // retries the lookup.
        if (currentActivityThreadMethod == null && activityThreadClass != null) {
            try {
                final Method method = activityThreadClass.getMethod("currentActivityThread");
                method.setAccessible(true);
                currentActivityThreadMethod = method;
            } catch (NoSuchMethodException ignored) {
            }
        }
    }

    /**
     * Init method {@code ActivityThread.currentProcessName}.
     */
    @SuppressLint("ObsoleteSdkInt")
    private static void initCurrentProcessNameMethod() {
        // Keeps currentProcessNameMethod null on older releases, which makes currentProcessName
        // return null there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only looked up on API 18 and above.
            return;
        }

        if (currentProcessNameMethod == null && activityThreadClass != null) {
            try {
                currentProcessNameMethod = activityThreadClass.getMethod("currentProcessName");
            } catch (NoSuchMethodException ignored) {
            }
        }
    }

    /**
     * Init method {@code ActivityThread.getProcessName}.
     */
    private static void initProcessNameMethod() {
        if (getProcessNameMethod == null && activityThreadClass != null) {
            try {
                getProcessNameMethod = activityThreadClass.getMethod("getProcessName");
            } catch (NoSuchMethodException ignored) {
            }
        }
    }

    // static initializer
    static {
        try {
            // Done once at class initialization. If loading fails, the field stays null and every
            // init helper becomes a no-op.
            activityThreadClass = Class.forName("android.app.ActivityThread");
        } catch (ClassNotFoundException ignored) {
        }
    }
}
