package com.bratavik.android.truck.manager.net.request.base;

import com.bratavik.android.truck.manager.error.NetException;
import com.bratavik.android.truck.manager.net.request.VegaReqHelper;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CancellableContinuation;

import org.jetbrains.annotations.Nullable;

/**
 * Bridges a network callback to a suspended coroutine: exactly one resumeWith per request, as a
 * value or a NetException.
 */
public final class GetContinuationCallback implements VegaReqHelper.VegaNetCallback<Object> {
    final CancellableContinuation continuation;

    public GetContinuationCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onError(int errorType, @Nullable Throwable error) {
        Continuation target = this.continuation;
        // Transport-level errors carry only a type and cause, no HTTP or gateway code.
        NetException netException = new NetException(errorType, error);
        Result.Companion companion = Result.Companion;
        target.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onFailure(int httpCode, int gatewayCode, @Nullable String error, boolean isSlaError) {
        Continuation target = this.continuation;
        // Server-side failures keep HTTP code, gateway code, message and the SLA flag for the
        // caller.
        NetException netException = new NetException(httpCode, gatewayCode, error, Boolean.valueOf(isSlaError));
        Result.Companion companion = Result.Companion;
        target.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onSuccess(@Nullable Object result) {
        Continuation target = this.continuation;
        // A null success body throws here instead of resuming the coroutine with null.
        Intrinsics.checkNotNull(result);
        Result.Companion companion = Result.Companion;
        // a successful Result is the value itself
        target.resumeWith(result);
    }
}
