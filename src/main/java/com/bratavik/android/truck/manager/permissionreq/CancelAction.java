/*
 * Wraps a cancel Runnable as a Kotlin no-argument function for the negative button of the privacy
 * dialog.
 */
package com.bratavik.android.truck.manager.permissionreq;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CancelAction extends Lambda implements Function0 {
    final Runnable $cancel;

    public final void onCancel() {
        this.$cancel.run();
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        onCancel();
        return Unit.INSTANCE;
    }

    CancelAction(Runnable cancel) {
        // Arity 0 matches Function0; invoke only runs the Runnable and returns Unit.
        super(0);
        $cancel = cancel;

    }
}
