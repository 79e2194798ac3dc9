/*
 * Method annotation kept at runtime, carrying one string value readable through reflection.
 */
package com.bratavik.android.truck.manager.webview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface JsInterfaceMethod {
    String value();
}
