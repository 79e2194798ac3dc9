/*
 * Declares a final class that has a private constructor and no members, so it cannot be
 * instantiated.
 */
package com.bratavik.android.truck.manager.build2;

public final class BuildConstants {

    private BuildConstants() {
    }

}
