package android.compat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A compatible class for {@code ClassLoader}.
 */
public class ClassLoaderCompat {
    // final
    private static final String TAG = "ClassLoaderCompat";
    /**
     * Kept false so any debug-only branches stay out of the build.
     */
    private static final boolean DEBUG = false;

    // method
    private static Method findClassMethod;

    private ClassLoaderCompat() {
    }

    /**
     * find class compatible method.
     * @param loader Class loader to find class.
     * @param name Name of class.
     * @return Find class result.
     * @throws ClassNotFoundException If the class cannot be found.
     */
    public static Class<?> findClass(ClassLoader loader, String name) throws ClassNotFoundException {
        // findClass is protected on ClassLoader, so it is reached reflectively and made
        // accessible.
        initFindClassMethod();
        if (findClassMethod != null) {
            try {
                // Any reflective failure, including the loader's own ClassNotFoundException
                // wrapped as InvocationTargetException, ends in a new ClassNotFoundException
                // below.
                return (Class<?>) findClassMethod.invoke(loader, name);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }

        // throw class not found exception.
        throw new ClassNotFoundException(name);
    }

    /**
     * Init {@code ClassLoader#findClass} method.
     */
    private static void initFindClassMethod() {
        // Cached after the first success; a failed lookup is retried on the next call.
        if (findClassMethod != null) {
            return; // already initialized
        }

        try {
            findClassMethod = ClassLoader.class.getDeclaredMethod("findClass", new Class[] { String.class });
            findClassMethod.setAccessible(true);
        } catch (NoSuchMethodException ignored) {
        }
    }
}
