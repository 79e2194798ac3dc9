package com.bratavik.android.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.Reference;
import java.util.Objects;

import util.function.BooleanProvider;
import util.function.ComposableBiConsumer;
import util.function.ComposableConsumer;
import util.function.ComposableFunction;
import util.function.ComposablePredicate;
import util.function.ValueSupplier;

/**
 * Contains utility methods for working with nullable values and references.
 */
public class OptionalUtils {

    private OptionalUtils() {
    }

    /**
     * Map a value to another value, returns default value if value is null.
     *
     * @param value        value to map.
     * @param mapper       mapper to map value, never null.
     * @param defaultValue default value to return if value is null.
     * @param <T>          value type.
     * @param <R>          map to type.
     * @return mapped value or default value.
     */
    public static <T, R> R mapOrDefault(@Nullable T value, @NonNull ComposableFunction<T, R> mapper, @Nullable R defaultValue) {
        // The mapper's result is returned as is, so a mapper may still return null.
        return value != null ? mapper.apply(value) : defaultValue;
    }

    /**
     * Map a value to another value, returns default value if predicate fails or value is null.
     *
     * @param value        value to map.
     * @param predicate    predicate to test.
     * @param mapper       mapper to map value, never null.
     * @param defaultValue default value to return if value is null or predicate failed.
     * @param <T>          value type.
     * @param <R>          map to type.
     * @return mapped value or default value.
     */
    public static <T, R> R mapIfMatching(@Nullable T value, @NonNull ComposablePredicate<T> predicate, @NonNull ComposableFunction<T, R> mapper, @Nullable R defaultValue) {
        // The predicate runs only on non-null values, so it never sees null.
        return value != null && predicate.test(value) ? mapper.apply(value) : defaultValue;
    }

    /**
     * Map to specified value if another value held by specified reference is present.
     *
     * @param weakRef reference of value to map.
     * @param mapper  mapper to map value, never null.
     * @param <T>     value type.
     * @param <R>     map to type.
     * @return mapped value or null.
     */
    @Nullable
    public static <T, R> R mapReference(@NonNull Reference<T> weakRef, @NonNull ComposableFunction<T, R> mapper) {
        T value = weakRef.get();
        // The referent is read once into a local so it cannot be cleared between the check and the
        // map.
        return value == null ? null : mapper.apply(value);
    }

    /**
     * Map to another value, and get other value from specified supplier if value passed in is null.
     *
     * @param value    value to map.
     * @param supplier value supplier, never null.
     * @param mapper   mapper to map value, never null.
     * @param <T>      value type.
     * @param <R>      map to type.
     * @return mapped value or null.
     * @throws NullPointerException if supplied value is null.
     */
    public static <T, R> R mapOrSupply(@Nullable T value, @NonNull ValueSupplier<T> supplier, @NonNull ComposableFunction<T, R> mapper) {
        // The supplier is called only when the value is null.
        value = value != null ? value : supplier.get();
        // A null supplied value throws NullPointerException instead of reaching the mapper.
        return mapper.apply(Objects.requireNonNull(value, "Cannot supply a null result!"));
    }

    /**
     * Call consumer only if the value passed in is non-null and the condition checking returns true.
     *
     * @param value     value to pass to consumer.
     * @param condition condition checker, never null.
     * @param consumer  value consumer, never null.
     * @param <T>       value type.
     */
    public static <T> void consumeIf(@Nullable T value, @NonNull BooleanProvider condition, @NonNull ComposableConsumer<T> consumer) {
        if (value != null) {
            // The condition is checked only once the value is known to be non-null.
            if (condition.getAsBoolean()) {
                consumer.accept(value);
            }
        }
    }

    /**
     * Call consumer only if the value passed in is non-null.
     *
     * @param value    value to pass to consumer.
     * @param consumer value consumer, never null.
     * @param <T>      value type.
     */
    public static <T> void ifPresent(@Nullable T value, @NonNull ComposableConsumer<T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    /**
     * Call consumer if value is non-null, otherwise call given runnable.
     *
     * @param value     value to pass to consumer if it's non-null, otherwise runnable will be called.
     * @param consumer  value consumer, never null.
     * @param orElseRun runnable to call if given value is null, never null.
     * @param <T>       value type.
     */
    public static <T> void ifPresentOrElse(@Nullable T value, @NonNull ComposableConsumer<T> consumer, @NonNull Runnable orElseRun) {
        if (value == null) {
            orElseRun.run();
        } else {
            consumer.accept(value);
        }
    }

    /**
     * Call consumer only if both values passed in are present.
     *
     * @param value1   first value.
     * @param value2   second value.
     * @param consumer consumer of two values, never null.
     * @param <T>      first value type.
     * @param <U>      second value type.
     */
    public static <T, U> void ifBothPresent(@Nullable T value1, @Nullable U value2, @NonNull ComposableBiConsumer<T, U> consumer) {
        if (value1 != null && value2 != null) {
            consumer.accept(value1, value2);
        }
    }

    /**
     * Call consumer with value on main thread.
     *
     * @param value    value to pass to consumer.
     * @param consumer consumer to accept value.
     * @param <T>      value type.
     */
    public static <T> void ifPresentOnUiThread(@Nullable T value, @NonNull ComposableConsumer<T> consumer) {
        if (value != null) {
            // The value is captured now, so the consumer gets this value even if the caller's
            // variable changes later.
            OsUtils.runOnMainThread(() -> consumer.accept(value));
        }
    }

    /**
     * Call consumer only if referenced value is not null and the checking result returns true.
     *
     * @param weakRef   reference of a value to pass to consumer.
     * @param condition condition checker.
     * @param consumer  value consumer, never null.
     * @param <T>       value type.
     */
    public static <T> void consumeReferenceIf(@NonNull Reference<T> weakRef, @Nullable BooleanProvider condition, @NonNull ComposableConsumer<T> consumer) {
        T value = weakRef.get();
        if (value != null) {
            // A null condition imposes no check, so the consumer is called once the referent is
            // present.
            if (condition == null || condition.getAsBoolean()) {
                consumer.accept(value);
            }
        }
    }

    /**
     * Consume referenced value if it's present.
     *
     * @param weakRef  reference contains the value to consume.
     * @param consumer value consumer.
     * @param <T>      value type.
     */
    public static <T> void consumeReference(@NonNull Reference<T> weakRef, @NonNull ComposableConsumer<T> consumer) {
        T value = weakRef.get();
        if (value != null) {
            consumer.accept(value);
        }
    }

    /**
     * Consume referenced value together with a second value if both are present.
     *
     * @param weakRef  reference contains the value to consume.
     * @param value    second value.
     * @param consumer value consumer.
     * @param <T>      value type.
     */
    public static <T, U> void consumeReferenceWith(@NonNull Reference<T> weakRef, @Nullable U value, @NonNull ComposableBiConsumer<T, U> consumer) {
        T value1 = weakRef.get();
        // Both must be non-null; when the referent is cleared the consumer is skipped.
        if (value1 != null && value != null) {
            consumer.accept(value1, value);
        }
    }
}
