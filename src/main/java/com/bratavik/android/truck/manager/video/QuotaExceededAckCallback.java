/*
 * A single shared Function0 callback that does nothing and returns Unit; VideoDialogHelper.start
 * passes it as the acknowledge action for deal type 4.
 */
package com.bratavik.android.truck.manager.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class QuotaExceededAckCallback implements Function0<Unit> {
    final static QuotaExceededAckCallback INSTANCE = new QuotaExceededAckCallback();

    /** 不做任何事情 */
    final void doNothing() {
    }

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    private QuotaExceededAckCallback() {
    }
}
