/*
 * Carries an optional wrapped Throwable and an optional text message in its own mutable fields,
 * and turns them into a message for display. Every constructor ends in the two-argument
 * constructor, which stores both fields; the Kotlin overloads that take an int mask first replace
 * each masked argument with null. That constructor calls the no-argument Throwable constructor, so
 * getMessage and getCause on the Throwable side stay null, and callers read getErrorMsg,
 * getInnerThrowable or getDisplayMessage instead. Because it extends Throwable rather than
 * Exception, a catch of Exception does not catch it.
 */
package com.bratavik.android.truck.manager.error;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseException extends Throwable {
    /**
     * Last fallback of getDisplayMessage, used when neither the inner throwable nor errorMsg
     * supplies any text.
     */
    @NotNull
    public static final String DEFAULT_MESSAGE = "unknown exception";

    public BaseException() {
        this(null, null);
    }

    public BaseException(@Nullable String errorMsg) {
        this(null, errorMsg);
    }

    // Kotlin default-argument constructor: bit 0 of mask selects the default errorMsg
    public BaseException(String errorMsg, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : errorMsg);
    }

    public BaseException(@Nullable Throwable innerThrowable) {
        this(innerThrowable, null);
    }

    // Kotlin default-argument constructor: bit 0 of mask selects the default innerThrowable
    public BaseException(Throwable innerThrowable, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : innerThrowable);
    }

    public BaseException(@Nullable Throwable innerThrowable, @Nullable String errorMsg) {
        this.innerThrowable = innerThrowable;
        this.errorMsg = errorMsg;
    }

    // Kotlin default-argument constructor: each bit of mask selects a defaulted parameter
    public BaseException(Throwable innerThrowable, String errorMsg, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 turns (t, "m") into (t, null), and mask 3 nulls both arguments.
        this((mask & 1) != 0 ? null : innerThrowable, (mask & 2) != 0 ? null : errorMsg);
    }

    @Nullable
    public final String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Same as getErrorMsg, by the name the Kotlin screens read (it.errorMessage).
     */
    @Nullable
    public final String getErrorMessage() {
        return errorMsg;
    }

    @Nullable
    public final Throwable getInnerThrowable() {
        return innerThrowable;
    }

    @NotNull
    public final String getDisplayMessage() {
        // The wrapped throwable's localized text wins. With an inner exception whose message is
        // "timeout" and errorMsg "x", the result is "timeout". With no inner message and errorMsg
        // null, the result is DEFAULT_MESSAGE, so this method never returns null.
        if (innerThrowable != null && innerThrowable.getLocalizedMessage() != null) {
            return innerThrowable.getLocalizedMessage();
        }
        return errorMsg != null ? errorMsg : DEFAULT_MESSAGE;
    }


    public final void setErrorMsg(@Nullable String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setInnerThrowable(@Nullable Throwable innerThrowable) {
        this.innerThrowable = innerThrowable;
    }

    @Override
    @NotNull
    public String toString() {
        // Shows only the inner throwable's localized message, not its type, so two causes of
        // different types with equal text print alike.
        return "KtBaseExceptions("
                + "innerThrowable="
                + (innerThrowable != null ? innerThrowable.getLocalizedMessage() : null)
                + ", errorMsg="
                + errorMsg
                + ')';
    }

    @Nullable
    private Throwable innerThrowable;
    @Nullable
    private String errorMsg;
    @NotNull
    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
