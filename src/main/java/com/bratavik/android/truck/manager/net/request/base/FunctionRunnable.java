/*
 * Adapts a Kotlin no-argument function to Runnable so it can be passed where Java expects one; run
 * invokes the function and discards its result.
 */
package com.bratavik.android.truck.manager.net.request.base;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    private final Function0 function;

    public FunctionRunnable(Function0 function){
        super();
        this.function = function;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
