/*
 * Forwards a positive-button click to a Kotlin function; both the two-button dialog and the
 * single-button tip use it.
 */
package com.bratavik.android.truck.manager.permissionreq;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Function0 $listener;

    ConfirmClickListener(Function0 listener) {
        this.$listener = listener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(@Nullable DialogInterface dialogInterface, int which) {
        // Neither argument is read, so any button id triggers the same call.
        this.$listener.invoke();
    }
}
