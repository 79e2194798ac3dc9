/*
 * Callable passed to EncryptDataFuture's constructor only; call() throws, since the future's value
 * comes from set.
 */
package com.unionpay.tsmservice.ipc.ui;

import java.util.concurrent.Callable;

final class NeverCallable implements Callable {
    final KeyboardView2 view;

    NeverCallable(KeyboardView2 view) {
        this.view = view;
    }

    @Override
    public final Object call() {
        throw new IllegalStateException("this should never be called");
    }
}
