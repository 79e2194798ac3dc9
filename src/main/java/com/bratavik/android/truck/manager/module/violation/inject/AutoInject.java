/*
 * Marks fields for AutoInjectManager; RUNTIME retention lets the reflective check find the mark
 * while the app runs.
 */
package com.bratavik.android.truck.manager.module.violation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoInject {

}
