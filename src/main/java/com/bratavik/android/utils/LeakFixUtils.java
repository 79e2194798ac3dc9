/*
 * Clears references that system singletons keep to a given Context, using reflection, so that the
 * Context can be collected. fixLeaks runs two passes. The first nulls InputMethodManager view
 * fields whose views were created with that context. The second reaches a static instance of a
 * class looked up by name and clears its analyzer's mContext. The shared helpers search class
 * hierarchies for declared fields and swallow reflection failures, so where a class or field is
 * absent a pass simply does nothing.
 */
package com.bratavik.android.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class LeakFixUtils {

    private static final String TAG = "LeakFixUtils";
    private static final boolean DEBUG = false;

    /**
     * Each pass catches its own reflection errors, so a missing class in one does not stop the
     * other.
     */
    public static void fixLeaks(Context context) {
        fixInputMethodLeak(context);
        fixHwNsdLeak(context);
    }

    public static void fixHwNsdLeak(Context context) {
        try {
            Class<?> cls = Class.forName("android.view.HwNsdImpl");
            Object instance = getStaticField(cls, "sInstance");
            // getStaticField returns null on failure, and getFieldValue returns null for a null
            // instance, so a missing field reaches the null check below instead of throwing.
            Object nsdEventAnalyzer = getFieldValue(instance, "mEventAnalyzed");
            if (nsdEventAnalyzer == null) {
                return;
            }
            // With isClear true, mContext is nulled whatever it holds; the context argument is not
            // compared in this mode.
            readOrClearField(nsdEventAnalyzer, "mContext", context, true);
        } catch (Exception ignore) {
        }
    }

    public static void fixInputMethodLeak(Context context) {
        // Only API levels 19 through 22 are handled; on any other level the method returns at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }

        if (context == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager == null) {
            return;
        }

        String[] relatedFieldNames = new String[]{
                "mCurRootView",
                "mServedView",
                "mNextServedView"
        };
        Field field = null;
        Object fieldValue = null;

        // Names are checked in the listed order. A View from another context ends the loop and
        // leaves later fields untouched, while a null or non-View value moves on to the next name.
        for (int i = 0; i < relatedFieldNames.length; i++) {
            String fieldName = relatedFieldNames[i];
            try {
                field = inputMethodManager.getClass().getDeclaredField(fieldName);
                if (field == null) {
                    return;
                }
                field.setAccessible(true);
                fieldValue = field.get(inputMethodManager);
                if (fieldValue instanceof View) {
                    // This is an identity comparison, so only a view created with exactly this
                    // Context object is detached; a different object wrapping it does not match.
                    if (((View) fieldValue).getContext() == context) {
                        field.set(inputMethodManager, null);
                    } else {
                        // field exists but value not matched (belongs to another context), stop here
                        return;
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    static Object getFieldValue(Object instance, String fieldName) {
        return readOrClearField(instance, fieldName, null, false);
    }

    /**
     * 读取字段值；当 isClear 为 true 或字段值与 fieldValue 相同时将字段置空并返回 null
     */
    static Object readOrClearField(Object instance, String fieldName, Object fieldValue, boolean isClear) {
        if (instance == null) {
            return null;
        }

        try {
            Field field = null;
            Class<?> clazz = instance.getClass();
            // Searches from the runtime class up toward Object so that fields declared on a
            // superclass are found; if no class declares it, field stays null, the access below
            // throws into the catch, and null is returned.
            while (field == null && clazz != Object.class) {
                try {
                    field = clazz.getDeclaredField(fieldName);
                } catch (Exception ignore) {
                }
                clazz = clazz.getSuperclass();
            }
            field.setAccessible(true);
            Object tempValue = field.get(instance);
            if (isClear) {
                field.set(instance, null);
            } else if (fieldValue != null && fieldValue == tempValue) {
                field.set(instance, null);
            } else {
                return tempValue;
            }
        } catch (Exception ignore) {
        }
        // Reached after clearing or after any reflection failure, so null does not tell "cleared",
        // "field missing" and "field held null" apart.
        return null;
    }

    static Object getStaticField(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null receiver only works for a static field; for an instance field this throws and
            // the method returns null.
            return field.get(null);
        } catch (Exception ignore) {
        }
        return null;
    }
}
