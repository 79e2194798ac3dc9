/*
 * Resumes a suspended coroutine when a VegaNetCallback request finishes. Both failure paths wrap
 * their details in a NetException and resume the continuation with a failed Result, so the
 * awaiting code gets an exception. Success resumes it with the returned value.
 */
package com.bratavik.android.truck.manager.net.request.base;

import com.bratavik.android.truck.manager.error.NetException;
import com.bratavik.android.truck.manager.net.request.VegaReqHelper;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import org.jetbrains.annotations.Nullable;

public final class PostContinuationCallback implements VegaReqHelper.VegaNetCallback<Object> {
    final CancellableContinuation continuation;

    public PostContinuationCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onError(int errorType, @Nullable Throwable error) {
        // Only the error type and the cause are kept for transport-level errors.
        NetException netException = new NetException(errorType, error);
        continuation.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onFailure(int httpCode, int gatewayCode, @Nullable String error, boolean isSlaError) {
        // The HTTP and gateway codes, the message and the boxed SLA flag all go into the
        // exception, so it holds more than a transport error's NetException.
        NetException netException = new NetException(httpCode, gatewayCode, error, Boolean.valueOf(isSlaError));
        continuation.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onSuccess(@Nullable Object result) {
        // A null result fails this check and throws before resumeWith is reached, so the coroutine
        // is not resumed.
        Intrinsics.checkNotNull(result);
        // a successful Result is the value itself
        continuation.resumeWith(result);
    }
}
