package com.bratavik.android.truck.manager.net.request.base;

import android.content.Context;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.net.request.VegaReqHelper;

import java.util.HashMap;
import java.util.Map;

import kotlin.Metadata;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.InlineMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CancellableContinuationImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0016\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b&\u0010'J7\u0010\u000b\u001a\u0004\u0018\u00010\n2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u00042\u000e\u0010\t\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJS\u0010\u0013\u001a\u00028\0\"\u0006\b\0\u0010\r\u0018\u00012\u0006\u0010\u000e\u001a\u00020\u00042&\u0010\u0011\u001a\"\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u000fj\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u0001`\u00102\u0006\u0010\u0003\u001a\u00020\u0012H\u0086H\u00f8\u0001\0\u00a2\u0006\u0004\b\u0013\u0010\u0014JO\u0010\u0015\u001a\u00028\0\"\u0006\b\0\u0010\r\u0018\u00012\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u000e\u001a\u00020\u00042\"\u0010\u0011\u001a\u001e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\b0\u000fj\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\b`\u0010H\u0086H\u00f8\u0001\0\u00a2\u0006\u0004\b\u0015\u0010\u0016J/\u0010\u0017\u001a\u0004\u0018\u00010\n2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u000e\u0010\t\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0007\u00a2\u0006\u0004\b\u0017\u0010\u0018J`\u0010\u001a\u001a\u0004\u0018\u00010\n\"\u0006\b\0\u0010\r\u0018\u00012\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u000e\u001a\u00020\u00042&\u0010\u0011\u001a\"\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u000fj\u0010\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u0004\u0018\u0001`\u00102\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u00028\u00000\u0007H\u0086\b\u00a2\u0006\u0004\b\u001a\u0010\u001bJ^\u0010\u001d\u001a\u0004\u0018\u00010\n\"\u0006\b\0\u0010\r\u0018\u00012\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u000e\u001a\u00020\u00042\"\u0010\u001c\u001a\u001e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\b0\u000fj\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\b`\u00102\u000e\u0010\u0019\u001a\n\u0012\u0004\u0012\u00028\0\u0018\u00010\u0007H\u0086\b\u00a2\u0006\u0004\b\u001d\u0010\u001bR\"\u0010\u001e\u001a\u00020\u00048\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u001e\u0010\u001f\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\u0019\u0010$\u001a\u00020\u00048\u0006@\u0006\u00a2\u0006\f\n\u0004\b$\u0010\u001f\u001a\u0004\b%\u0010!\u0082\u0002\u0004\n\u0002\b\u0019\u00a8\u0006(", d2 = {"Lcom/bratavik/android/truck/manager/net/request/base/KtVegaReqHelper;",
        "Lcom/bratavik/android/truck/manager/b1/b/l0;", "Landroid/content/Context;", "cxt", "", "phone", "vcode",
        "Lcom/bratavik/android/truck/manager/net/request/VegaReqHelper$VegaNetCallback;", "", "callback",
        "Lcom/bratavik/android/truck/manager/net/HttpClient$RequestHandle;", "delete_me",
        "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Lcom/bratavik/android/truck/manager/net/request/VegaReqHelper$VegaNetCallback;)Lcom/bratavik/android/truck/manager/net/HttpClient$RequestHandle;",
        "T", "path", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "params",
        "Landroidx/activity/ComponentActivity;", "getReqByCoroutine",
        "(Ljava/lang/String;Ljava/util/HashMap;Landroidx/activity/ComponentActivity;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        "postReqByCoroutine",
        "(Landroid/content/Context;Ljava/lang/String;Ljava/util/HashMap;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        "send_delete_me_verification_code",
        "(Landroid/content/Context;Ljava/lang/String;Lcom/bratavik/android/truck/manager/net/request/VegaReqHelper$VegaNetCallback;)Lcom/bratavik/android/truck/manager/net/HttpClient$RequestHandle;",
        "callBack", "setupCommonGetReq",
        "(Landroid/content/Context;Ljava/lang/String;Ljava/util/HashMap;Lcom/bratavik/android/truck/manager/net/request/VegaReqHelper$VegaNetCallback;)Lcom/bratavik/android/truck/manager/net/HttpClient$RequestHandle;",
        "body", "setupCommonPostReq", "baseTestUrl", "Ljava/lang/String;", "getBaseTestUrl", "()Ljava/lang/String;",
        "setBaseTestUrl", "(Ljava/lang/String;)V", "tag", "getTag", "<init>", "()V", "app_productRelease64"}, k = 1, mv = {1,
        1, 15}, pn = "", xi = 0, xs = "")
public final class KtVegaReqHelper extends VegaReqHelper {
    @NotNull
    public static final KtVegaReqHelper instance = new KtVegaReqHelper();
    @NotNull
    private static final String tag;
    @NotNull
    private static String baseTestUrl;

    public final <T> Object postReqByCoroutine(Context context, String str, HashMap<String, Object> map, Continuation<? super T> continuation) {
        InlineMarker.mark(0);
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        Intrinsics.needClassReification();
        PostContinuationCallback postContinuationCallback = new PostContinuationCallback(cancellableContinuationImpl);
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(context, getBaseTestUrl(), str, map, postContinuationCallback);
        } else {
            requestHandle = postMapSigned(context, String.valueOf(str), map, postContinuationCallback);
        }
        ref.element = requestHandle;
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(new KtVegaReqHelper$setupCommonPostReq$1(ref, context));
        }
        Object u = cancellableContinuationImpl.getResult();
        if (u == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        InlineMarker.mark(1);
        return u;
    }

    static {
        String simpleName = KtVegaReqHelper.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "KtVegaReqHelper::class.java.simpleName");
        tag = simpleName;
        baseTestUrl = "http://dsp.test.example/vega-gw/rest";
    }

    @NotNull
    public final String getTag() {
        return tag;
    }

    private KtVegaReqHelper() {
    }

    @Nullable
    public final RequestHandle delete_me(@NotNull Context cxt, @NotNull String phone, @NotNull String vcode, @Nullable VegaReqHelper.VegaNetCallback<Object> callback) {
        Intrinsics.checkNotNullParameter(cxt, "cxt");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(vcode, "vcode");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("vcode", vcode);
        RequestHandle requestHandle;
        Ref.ObjectRef ref = new Ref.ObjectRef();
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(cxt, getBaseTestUrl(), "/v1/truck-mobile-api/user/delete_me", hashMap, callback);
        } else {
            requestHandle = postMapSigned(cxt, "/v1/truck-mobile-api/user/delete_me", hashMap, callback);
        }
        ref.element = requestHandle;
        if (cxt instanceof ComponentActivity) {
            ((ComponentActivity) cxt).getLifecycle().addObserver(new KtVegaReqHelper$setupCommonPostReq$1(ref, cxt));
        }
        return (RequestHandle) ref.element;
    }

    @Nullable
    public final RequestHandle send_delete_me_verification_code(@NotNull Context cxt, @NotNull String phone, @Nullable VegaReqHelper.VegaNetCallback<String> callback) {
        Intrinsics.checkNotNullParameter(cxt, "cxt");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        RequestHandle requestHandle;
        Ref.ObjectRef ref = new Ref.ObjectRef();
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(cxt, getBaseTestUrl(), "/v1/truck-mobile-api/user/send_delete_me_verification_code", hashMap, callback);
        } else {
            requestHandle = postMapSigned(cxt, "/v1/truck-mobile-api/user/send_delete_me_verification_code", hashMap, callback);
        }
        ref.element = requestHandle;
        if (cxt instanceof ComponentActivity) {
            ((ComponentActivity) cxt).getLifecycle().addObserver(new KtVegaReqHelper$setupCommonPostReq$1(ref, cxt));
        }
        return (RequestHandle) ref.element;
    }

    /**
     * delete_me for callers that use the API helpers' callback (the account-deletion page); the
     * reply's content is read as the callback's type.
     */
    @Nullable
    public static RequestHandle deleteAccount(@NotNull Context cxt, @NotNull String phone, @NotNull String vcode, @Nullable RequestHelper.ResultCallback<Object> callback) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        hashMap.put("vcode", vcode);
        return postMapSigned(cxt, "/v1/truck-mobile-api/user/delete_me", hashMap, callback);
    }

    /**
     * send_delete_me_verification_code for callers that use the API helpers' callback; the code
     * sent comes back as the result.
     */
    @Nullable
    public static RequestHandle sendDeleteAccountVerificationCode(@NotNull Context cxt, @NotNull String phone, @Nullable RequestHelper.ResultCallback<String> callback) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone", phone);
        return postMapSigned(cxt, "/v1/truck-mobile-api/user/send_delete_me_verification_code", hashMap, callback);
    }

    @NotNull
    public final String getBaseTestUrl() {
        return baseTestUrl;
    }

    public final <T> Object getReqByCoroutine(String str, HashMap<String, String> map, ComponentActivity componentActivity, Continuation<? super T> continuation) {
        InlineMarker.mark(0);
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        Intrinsics.needClassReification();
        GetContinuationCallback getContinuationCallback = new GetContinuationCallback(cancellableContinuationImpl);
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = getPathSigned(componentActivity, getBaseTestUrl(), str, map, getContinuationCallback);
        } else {
            requestHandle = getSigned(componentActivity, str, map, getContinuationCallback);
        }
        ref.element = requestHandle;
        if (componentActivity instanceof ComponentActivity) {
            Function0 lifecycleRunnable = new KtVegaReqHelper$setupCommonGetReq$lifecycleRunnable$1(componentActivity, ref);
            Thread currentThread = Thread.currentThread();
            Looper mainLooper = Looper.getMainLooper();
            Intrinsics.checkNotNullExpressionValue(mainLooper, "Looper.getMainLooper()");
            if (Intrinsics.areEqual(currentThread, mainLooper.getThread())) {
                lifecycleRunnable.invoke();
            } else {
                componentActivity.runOnUiThread(new FunctionRunnable(lifecycleRunnable));
            }
        }
        Object u = cancellableContinuationImpl.getResult();
        if (u == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        InlineMarker.mark(1);
        return u;
    }

    public final void setBaseTestUrl(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        baseTestUrl = str;
    }

    public final <T> RequestHandle setupCommonGetReq(Context context, String str, HashMap<String, String> map, VegaReqHelper.VegaNetCallback<T> resultCallback) {
        Context context2 = context;
        Intrinsics.checkNotNullParameter(context2, "cxt");
        Intrinsics.checkNotNullParameter(str, "path");
        Intrinsics.checkNotNullParameter(resultCallback, "callBack");
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = getPathSigned(context2, getBaseTestUrl(), str, map, resultCallback);
        } else {
            requestHandle = getSigned(context2, str, map, resultCallback);
        }
        ref.element = requestHandle;
        if (context2 instanceof ComponentActivity) {
            Function0 lifecycleRunnable = new KtVegaReqHelper$setupCommonGetReq$lifecycleRunnable$1(context2, ref);
            Thread currentThread = Thread.currentThread();
            Looper mainLooper = Looper.getMainLooper();
            Intrinsics.checkNotNullExpressionValue(mainLooper, "Looper.getMainLooper()");
            if (Intrinsics.areEqual(currentThread, mainLooper.getThread())) {
                lifecycleRunnable.invoke();
            } else {
                ((ComponentActivity) context2).runOnUiThread(new FunctionRunnable(lifecycleRunnable));
            }
        }
        return (RequestHandle) ref.element;
    }

    public final <T> RequestHandle setupCommonPostReq(Context context, String str, HashMap<String, Object> map, VegaReqHelper.VegaNetCallback<T> callBack) {
        Context context2 = context;
        Intrinsics.checkNotNullParameter(context2, "cxt");
        Intrinsics.checkNotNullParameter(str, "path");
        Intrinsics.checkNotNullParameter(map, "body");
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(context2, getBaseTestUrl(), str, map, callBack);
        } else {
            requestHandle = postMapSigned(context2, String.valueOf(str), map, callBack);
        }
        ref.element = requestHandle;
        if (context2 instanceof ComponentActivity) {
            ((ComponentActivity) context2).getLifecycle().addObserver(new KtVegaReqHelper$setupCommonPostReq$1(ref, context2));
        }
        return (RequestHandle) ref.element;
    }
}
