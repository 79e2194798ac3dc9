/*
 * Single-method contract for a validation check that reports whether its condition currently
 * holds.
 */
package com.bratavik.android.truck.manager.module.violation.verifier;

public interface Verifier {

    boolean isValid();

}
