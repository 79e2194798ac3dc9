/*
 * Turns the outcome of a VegaNetCallback request into the resumption of a suspended coroutine.
 * Each of the three callbacks resumes the same continuation: the two failure paths resume it with
 * a failed Result holding a NetException, and success resumes it with the value.
 */
package com.bratavik.android.truck.manager.net.request.base;

import com.bratavik.android.truck.manager.error.NetException;
import com.bratavik.android.truck.manager.net.request.VegaReqHelper;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import org.jetbrains.annotations.Nullable;

public final class GetContinuationCallback implements VegaReqHelper.VegaNetCallback<Object> {
    final CancellableContinuation continuation;

    public GetContinuationCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onError(int errorType, @Nullable Throwable error) {
        // A transport-level error keeps only its error type and cause.
        NetException netException = new NetException(errorType, error);
        continuation.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onFailure(int httpCode, int gatewayCode, @Nullable String error, boolean isSlaError) {
        // A server-reported failure keeps the HTTP code, the gateway code, the message and the SLA
        // flag, so its NetException carries more than a transport error's.
        NetException netException = new NetException(httpCode, gatewayCode, error, Boolean.valueOf(isSlaError));
        continuation.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onSuccess(@Nullable Object result) {
        // A null result throws here, on the callback's thread, so the continuation is not resumed.
        Intrinsics.checkNotNull(result);
        // a successful Result is the value itself
        continuation.resumeWith(result);
    }
}
