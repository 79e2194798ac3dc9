package com.bratavik.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers: finding fields by type and calling methods by name.
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * Returns the static fields declared by {@code clazz} whose type is {@code fieldType} or a
     * subtype of it, made accessible. With a non-null {@code valueType}, only fields whose current
     * value is an instance of it are returned.
     */
    @NonNull
    public static Field[] findStaticFields(@NonNull Class<?> clazz, @NonNull Class<?> fieldType,
                                           @Nullable Class<?> valueType) {
        return findFields(clazz, fieldType, true, null, valueType);
    }

    /**
     * Returns the instance fields declared by {@code clazz} whose type is {@code fieldType} or a
     * subtype of it, made accessible. With a non-null {@code valueType}, only fields whose value
     * on {@code target} is an instance of it are returned.
     */
    @NonNull
    public static Field[] findInstanceFields(@NonNull Class<?> clazz, @NonNull Class<?> fieldType,
                                             @NonNull Object target, @Nullable Class<?> valueType) {
        return findFields(clazz, fieldType, false, target, valueType);
    }

    private static Field[] findFields(Class<?> clazz, Class<?> fieldType, boolean statics,
                                      Object target, Class<?> valueType) {
        List<Field> result = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) != statics
                    || !fieldType.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (valueType != null && !valueType.isInstance(field.get(target))) {
                    continue;
                }
                result.add(field);
            } catch (IllegalAccessException | RuntimeException e) {
                // Fields that cannot be opened are left out.
            }
        }
        return result.toArray(new Field[0]);
    }

    /**
     * Calls the public or declared no-argument method {@code name} on {@code target}, searching
     * the class hierarchy.
     *
     * @return the method's result
     */
    public static Object callMethod(@NonNull Object target, @NonNull String name)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method method = null;
        for (Class<?> c = target.getClass(); c != null && method == null; c = c.getSuperclass()) {
            try {
                method = c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                // Try the superclass.
            }
        }
        if (method == null) {
            method = target.getClass().getMethod(name);
        }
        method.setAccessible(true);
        return method.invoke(target);
    }
}
