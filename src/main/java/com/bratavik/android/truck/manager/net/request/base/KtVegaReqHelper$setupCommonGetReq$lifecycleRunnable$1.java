package com.bratavik.android.truck.manager.net.request.base;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.util.AppLog;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

@Metadata(bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u0001\"\u0006\b\0\u0010\u0002\u0018\u0001H\n\u00a2\u0006\u0002\b\u0003", d2 = {"<anonymous>",
        "", "T", "invoke"}, k = 3, mv = {1, 4, 2}, pn = "", xi = 0, xs = "")
public final class KtVegaReqHelper$setupCommonGetReq$lifecycleRunnable$1 extends Lambda implements Function0 {
    final Context context;
    final Ref.ObjectRef requestRef;

    public KtVegaReqHelper$setupCommonGetReq$lifecycleRunnable$1(Context context, Ref.ObjectRef ref) {
        super(0);
        this.context = context;
        this.requestRef = ref;
    }

    public final void observeLifecycle() {
        if (!((ComponentActivity) this.context).isDestroyed()) {
            ((ComponentActivity) this.context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public final void onDestroy() {
                    String tag = KtVegaReqHelper.instance.getTag();
                    StringBuilder sb = new StringBuilder();
                    RequestHandle tagRequest = (RequestHandle) requestRef.element;
                    sb.append(tagRequest != null ? tagRequest.tag : null);
                    sb.append(" onDestroy ");
                    RequestHandle stateRequest = (RequestHandle) requestRef.element;
                    sb.append(stateRequest != null ? Boolean.valueOf(stateRequest.isTimedOut()) : null);
                    sb.append(' ');
                    AppLog.logInfo(tag, sb.toString());
                    ((ComponentActivity) context).getLifecycle().removeObserver(this);
                    RequestHandle requestController = (RequestHandle) requestRef.element;
                    if (requestController != null && !requestController.isTimedOut()) {
                        requestController.cancel();
                    }
                }
            });
        }
    }

    @Override
    public Object invoke() {
        observeLifecycle();
        return Unit.INSTANCE;
    }
}
