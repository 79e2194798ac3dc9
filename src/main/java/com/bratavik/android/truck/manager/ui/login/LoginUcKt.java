/*
 * Holds one static method that takes a LoginActivity and whose body does nothing, so calling it
 * has no effect.
 */
package com.bratavik.android.truck.manager.ui.login;

import com.bratavik.android.truck.manager.ui.LoginActivity;

import org.jetbrains.annotations.NotNull;

public final class LoginUcKt {

    public static final void startLoginByUc(@NotNull LoginActivity $this$startLoginByUc) {
        // Intentionally does nothing.
    }
}
