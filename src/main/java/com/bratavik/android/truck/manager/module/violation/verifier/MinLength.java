/*
 * Runtime-visible field marker read by LengthFieldVerifier; value is the minimum text length, and
 * the default of 0 means non-empty.
 */
package com.bratavik.android.truck.manager.module.violation.verifier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface MinLength {
    int value() default 0;
}
