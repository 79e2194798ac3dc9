/*
 * Fills each field marked @AutoInject with a new instance of the field's declared type, built
 * through its no-argument constructor. Only fields declared by the object's runtime class are
 * scanned, not inherited ones.
 */
package com.bratavik.android.truck.manager.module.violation.inject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class AutoInjectManager {
    private static final String TAG = "AutoInjectManager";

    private static final boolean debug = false;

    public static void inject(@NonNull Object injectObject) {
        if (null == injectObject) {
            return;
        }

        Class<?> injectClazz = injectObject.getClass();
        if (null == injectClazz) {
            return;
        }

        Field[] injectField = injectClazz.getDeclaredFields();
        if (null == injectField) {
            return;
        }

        for (Field field : injectField) {
            if (field.isAnnotationPresent(AutoInject.class)) {
                injectField(injectObject, field);
            }
        }
    }

    /**
     * 给字段注入对象
     *
     * @param target           目标对象
     * @param field            字段
     */
    private static void injectField(@NonNull Object target, @Nullable Field field) {
        if (null == field) {
            return;
        }
        try {
            // Lets private fields be written. Any value already in the field is replaced by the
            // new instance.
            field.setAccessible(true);
            // Types without an accessible no-argument constructor, such as interfaces or abstract
            // classes, fail here and are caught below. Exceptions thrown by the constructor itself
            // are not caught.
            field.set(target, field.getType().newInstance());
        } catch (InstantiationException e) {
            // the field is left unset
        } catch (IllegalAccessException e) {
            // the field is left unset
        }
    }
}
