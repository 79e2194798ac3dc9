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
 * Same bridge as the GET callback: each request resumes its coroutine once, with the body or a
 * NetException.
 */
public final class PostContinuationCallback implements VegaReqHelper.VegaNetCallback<Object> {
    final CancellableContinuation continuation;

    public PostContinuationCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onError(int errorType, @Nullable Throwable error) {
        Continuation target = this.continuation;
        // Errors without an HTTP reply only have a type and cause to report.
        NetException netException = new NetException(errorType, error);
        Result.Companion companion = Result.Companion;
        target.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onFailure(int httpCode, int gatewayCode, @Nullable String error, boolean isSlaError) {
        Continuation target = this.continuation;
        // HTTP code, gateway code, message and the SLA flag all reach the catching coroutine.
        NetException netException = new NetException(httpCode, gatewayCode, error, Boolean.valueOf(isSlaError));
        Result.Companion companion = Result.Companion;
        target.resumeWith(ResultKt.createFailure(netException));
    }

    @Override
    public void onSuccess(@Nullable Object result) {
        Continuation target = this.continuation;
        // A null success body throws here, so the coroutine is never resumed with null.
        Intrinsics.checkNotNull(result);
        Result.Companion companion = Result.Companion;
        // a successful Result is the value itself
        target.resumeWith(result);
    }
}
