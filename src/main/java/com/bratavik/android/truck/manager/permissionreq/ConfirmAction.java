/*
 * Runs when the user agrees in the privacy dialog: it stores true under that check's key, then
 * runs the confirm Runnable.
 */
package com.bratavik.android.truck.manager.permissionreq;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfirmAction extends Lambda implements Function0 {
    final Context $act;
    final String $key;
    final Runnable $confirm;

    public final void onConfirm() {
        // Stored first, so the next startCheck with this key finds true and runs confirm without
        // showing a dialog.
        PermissionPreferences.putPreferenceBoolean(this.$act, this.$key, true);
        this.$confirm.run();
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onConfirm();
        return Unit.INSTANCE;
    }

    ConfirmAction(Context context, String key, Runnable confirm) {
        super(0);
        $act = context;
        $key = key;
        $confirm = confirm;

    }
}
