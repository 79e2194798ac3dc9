/*
 * A single shared Function0 callback that does nothing and returns Unit; VideoDialogHelper.start
 * passes it as the acknowledge action for deal type 3.
 */
package com.bratavik.android.truck.manager.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class QuotaExceededCallback implements Function0<Unit> {
    final static QuotaExceededCallback INSTANCE = new QuotaExceededCallback();

    /** 不做任何事情 */
    final void doNothing() {
    }

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    private QuotaExceededCallback() {
    }
}
