package com.bratavik.android.truck.manager.net.request.base;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.util.AppLog;

import kotlin.Metadata;
import kotlin.jvm.internal.Ref;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0011\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H\u0007\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"com/bratavik/android/truck/manager/net/request/base/KtVegaReqHelper$setupCommonPostReq$1",
        "Landroidx/lifecycle/k;", "", "onDestroy", "()V", "app_productRelease64"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class KtVegaReqHelper$setupCommonPostReq$1 implements LifecycleObserver {
    final Context context;
    final Ref.ObjectRef requestRef;

    public KtVegaReqHelper$setupCommonPostReq$1(Ref.ObjectRef ref, Context context) {
        this.requestRef = ref;
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        String tag = KtVegaReqHelper.instance.getTag();
        StringBuilder sb = new StringBuilder();
        RequestHandle tagRequest = (RequestHandle) this.requestRef.element;
        sb.append(tagRequest != null ? tagRequest.tag : null);
        sb.append(" onDestroy ");
        RequestHandle stateRequest = (RequestHandle) this.requestRef.element;
        sb.append(stateRequest != null ? Boolean.valueOf(stateRequest.isTimedOut()) : null);
        sb.append(' ');
        AppLog.logInfo(tag, sb.toString());
        try {
            ((ComponentActivity) this.context).getLifecycle().removeObserver(this);
        } catch (Exception e) {
        }
        RequestHandle requestController = (RequestHandle) this.requestRef.element;
        if (requestController != null && !requestController.isTimedOut()) {
            requestController.cancel();
        }
    }
}
