package com.bratavik.android.truck.manager.net.request.base;

import android.content.Context;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.net.request.VegaReqHelper;

import com.bratavik.android.truck.manager.error.BaseException;
import com.bratavik.android.truck.manager.exception.KtBusinessException;
import com.bratavik.android.truck.manager.net.entity.v4.CarEventSort;
import com.bratavik.android.truck.manager.net.entity.v4.DriveReadedEntity;
import com.bratavik.android.truck.manager.net.entity.v4.PushSettingConfigV4;
import com.bratavik.android.truck.manager.net.entity.v4.SearchDriveCarEntity;
import com.bratavik.android.truck.manager.network.api.callback.HttpCallback;
import com.bratavik.android.truck.manager.util.JsonUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.JavaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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

    public final <T> Object postReqByCoroutine(Context context, String path, HashMap<String, Object> params, Continuation<? super T> continuation) {
        InlineMarker.mark(0);
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        PostContinuationCallback postContinuationCallback = new PostContinuationCallback(cancellableContinuationImpl);
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(context, getBaseTestUrl(), path, params, postContinuationCallback);
        } else {
            requestHandle = postMapSigned(context, String.valueOf(path), params, postContinuationCallback);
        }
        ref.element = requestHandle;
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(new KtVegaReqHelper$setupCommonPostReq$1(ref, context));
        }
        Object result = cancellableContinuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        InlineMarker.mark(1);
        return result;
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
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("vcode", vcode);
        RequestHandle requestHandle;
        Ref.ObjectRef ref = new Ref.ObjectRef();
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(cxt, getBaseTestUrl(), "/v1/truck-mobile-api/user/delete_me", body, callback);
        } else {
            requestHandle = postMapSigned(cxt, "/v1/truck-mobile-api/user/delete_me", body, callback);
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
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        RequestHandle requestHandle;
        Ref.ObjectRef ref = new Ref.ObjectRef();
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(cxt, getBaseTestUrl(), "/v1/truck-mobile-api/user/send_delete_me_verification_code", body, callback);
        } else {
            requestHandle = postMapSigned(cxt, "/v1/truck-mobile-api/user/send_delete_me_verification_code", body, callback);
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
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("vcode", vcode);
        return postMapSigned(cxt, "/v1/truck-mobile-api/user/delete_me", body, callback);
    }

    /**
     * send_delete_me_verification_code for callers that use the API helpers' callback; the code
     * sent comes back as the result.
     */
    @Nullable
    public static RequestHandle sendDeleteAccountVerificationCode(@NotNull Context cxt, @NotNull String phone, @Nullable RequestHelper.ResultCallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        return postMapSigned(cxt, "/v1/truck-mobile-api/user/send_delete_me_verification_code", body, callback);
    }

    @NotNull
    public final String getBaseTestUrl() {
        return baseTestUrl;
    }

    public final <T> Object getReqByCoroutine(String path, HashMap<String, String> params, ComponentActivity componentActivity, Continuation<? super T> continuation) {
        InlineMarker.mark(0);
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        GetContinuationCallback getContinuationCallback = new GetContinuationCallback(cancellableContinuationImpl);
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = getPathSigned(componentActivity, getBaseTestUrl(), path, params, getContinuationCallback);
        } else {
            requestHandle = getSigned(componentActivity, path, params, getContinuationCallback);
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
        Object result = cancellableContinuationImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        InlineMarker.mark(1);
        return result;
    }

    public final void setBaseTestUrl(@NotNull String url) {
        Intrinsics.checkNotNullParameter(url, "<set-?>");
        baseTestUrl = url;
    }

    public final <T> RequestHandle setupCommonGetReq(Context context, String path, HashMap<String, String> params, VegaReqHelper.VegaNetCallback<T> resultCallback) {
        Intrinsics.checkNotNullParameter(context, "cxt");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(resultCallback, "callBack");
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = getPathSigned(context, getBaseTestUrl(), path, params, resultCallback);
        } else {
            requestHandle = getSigned(context, path, params, resultCallback);
        }
        ref.element = requestHandle;
        if (context instanceof ComponentActivity) {
            Function0 lifecycleRunnable = new KtVegaReqHelper$setupCommonGetReq$lifecycleRunnable$1(context, ref);
            Thread currentThread = Thread.currentThread();
            Looper mainLooper = Looper.getMainLooper();
            Intrinsics.checkNotNullExpressionValue(mainLooper, "Looper.getMainLooper()");
            if (Intrinsics.areEqual(currentThread, mainLooper.getThread())) {
                lifecycleRunnable.invoke();
            } else {
                ((ComponentActivity) context).runOnUiThread(new FunctionRunnable(lifecycleRunnable));
            }
        }
        return (RequestHandle) ref.element;
    }

    public final <T> RequestHandle setupCommonPostReq(Context context, String path, HashMap<String, Object> body, VegaReqHelper.VegaNetCallback<T> callBack) {
        Intrinsics.checkNotNullParameter(context, "cxt");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(body, "body");
        Ref.ObjectRef ref = new Ref.ObjectRef();
        RequestHandle requestHandle;
        if (Intrinsics.areEqual("product", "env_test")) {
            requestHandle = postMapPathSigned(context, getBaseTestUrl(), path, body, callBack);
        } else {
            requestHandle = postMapSigned(context, String.valueOf(path), body, callBack);
        }
        ref.element = requestHandle;
        if (context instanceof ComponentActivity) {
            ((ComponentActivity) context).getLifecycle().addObserver(new KtVegaReqHelper$setupCommonPostReq$1(ref, context));
        }
        return (RequestHandle) ref.element;
    }

    // The push and drive-event settings of the v4 screens. Each call below blocks until the server
    // answers, so it runs inside a task (off the main thread, which delivers the answer); a failure
    // the server reports is thrown as KtBusinessException, any other as BaseException.

    private static final String PATH_PUSH_TYPE_SETTINGS = "/v1/truck-mobile-api/push/type_settings";
    private static final String PATH_UPDATE_PUSH_TYPE_SETTINGS = "/v1/truck-mobile-api/push/update_type_settings";
    private static final String PATH_DISTURB_SETTING = "/v1/truck-mobile-api/push/disturb_setting";
    private static final String PATH_UPDATE_DISTURB_SETTING = "/v1/truck-mobile-api/push/update_disturb_setting";
    private static final String PATH_EVENT_CONFIG = "/v1/truck-mobile-api/push/event_config";
    private static final String PATH_SAVE_EVENT_CONFIG = "/v1/truck-mobile-api/push/save_event_config";
    private static final String PATH_SAVE_SUBSCRIBE_TRUCKS = "/v1/truck-mobile-api/push/save_subscribe_trucks";
    private static final String PATH_SEARCH_DRIVE_TRUCKS = "/v1/truck-mobile-api/drive_event/search_trucks";
    private static final String PATH_DELETE_DRIVE_EVENT = "/v1/truck-mobile-api/drive_event/delete";

    /**
     * The do-not-disturb setting of the account's pushes: whether it is on and its time range
     * ("HH:mm:ss").
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    public static class DisturbSetting {
        @JsonProperty("isNotDisturb")
        private boolean mNotDisturb;
        @JsonProperty("notDisturbFrom")
        private String mNotDisturbFrom;
        @JsonProperty("notDisturbTo")
        private String mNotDisturbTo;

        public boolean isNotDisturb() {
            return mNotDisturb;
        }

        public String getNotDisturbFrom() {
            return mNotDisturbFrom;
        }

        public String getNotDisturbTo() {
            return mNotDisturbTo;
        }
    }

    /**
     * The push types of the account (grouped by title) and whether each is on.
     */
    public static List<PushSettingConfigV4> getPushSettingConfig(@NotNull Context context) throws BaseException {
        ObjectMapper mapper = JsonUtils.createMapper();
        Object reply = await(context, false, PATH_PUSH_TYPE_SETTINGS, new HashMap<String, Object>());
        return mapper.convertValue(reply, listOf(mapper, PushSettingConfigV4.class));
    }

    /**
     * Saves which push types are on: each type's key and state.
     */
    public static Object updateDisturbSetting(@NotNull Context context, @NotNull List<PushSettingConfigV4> list) throws BaseException {
        List<Map<String, Object>> settings = new ArrayList<>();
        for (PushSettingConfigV4 item : list) {
            Map<String, Object> setting = new HashMap<>();
            setting.put("typeKey", item.getTypeKey());
            setting.put("isOpen", item.isOpen());
            settings.add(setting);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("settings", settings);
        return await(context, true, PATH_UPDATE_PUSH_TYPE_SETTINGS, body);
    }

    /**
     * Saves the do-not-disturb setting; from and to are "HH:mm:ss".
     */
    public static Object updateDisturbSetting(@NotNull Context context, boolean notDisturb, @Nullable String from, @Nullable String to) throws BaseException {
        Map<String, Object> body = new HashMap<>();
        body.put("isNotDisturb", notDisturb);
        body.put("notDisturbFrom", from);
        body.put("notDisturbTo", to);
        return await(context, true, PATH_UPDATE_DISTURB_SETTING, body);
    }

    /**
     * The do-not-disturb setting, or null when the account has none.
     */
    @Nullable
    public static DisturbSetting getDisturbSetting(@NotNull Context context) throws BaseException {
        Object reply = await(context, false, PATH_DISTURB_SETTING, new HashMap<String, Object>());
        return reply == null ? null : JsonUtils.createMapper().convertValue(reply, DisturbSetting.class);
    }

    /**
     * The state of each event type ("2" pushed, "1" not): the events, and the risks apart.
     */
    public static CarEventSort loadCarEventSort(@NotNull Context context) throws BaseException {
        Object reply = await(context, false, PATH_EVENT_CONFIG, new HashMap<String, Object>());
        return JsonUtils.createMapper().convertValue(reply, CarEventSort.class);
    }

    /**
     * Saves the state of each event type, in the same two tables loadCarEventSort gives.
     */
    public static DriveReadedEntity saveEventConfig(@NotNull Context context, @NotNull HashMap<String, String> statusMap,
            @NotNull HashMap<String, String> riskStatusMap) throws BaseException {
        Map<String, Object> body = new HashMap<>();
        body.put("result", statusMap);
        body.put("riskList", riskStatusMap);
        Object reply = await(context, true, PATH_SAVE_EVENT_CONFIG, body);
        return JsonUtils.createMapper().convertValue(reply, DriveReadedEntity.class);
    }

    /**
     * Saves which trucks' events are pushed: all of them (allSelectStatus SUBSCRIBE_ALL), none
     * (UNSUBSCRIBE_ALL), or, when it is null, the comma-joined ids given.
     */
    public static DriveReadedEntity saveSelectCars(@NotNull Context context, @Nullable String allSelectStatus,
            @NotNull String subscribeTruckIds, @NotNull String unsubscribeTruckIds) throws BaseException {
        Map<String, Object> body = new HashMap<>();
        if (allSelectStatus != null) {
            body.put("allSelectStatus", allSelectStatus);
        }
        body.put("subscribeTruckIds", subscribeTruckIds);
        body.put("unsubscribeTruckIds", unsubscribeTruckIds);
        Object reply = await(context, true, PATH_SAVE_SUBSCRIBE_TRUCKS, body);
        return JsonUtils.createMapper().convertValue(reply, DriveReadedEntity.class);
    }

    /**
     * One page (1-based) of the trucks with drive events whose plate number contains keywords.
     */
    public static List<SearchDriveCarEntity> searchDriveCar(@NotNull Context context, @NotNull String keywords, int pageNo,
            int pageSize) throws BaseException {
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        ObjectMapper mapper = JsonUtils.createMapper();
        Object reply = await(context, false, PATH_SEARCH_DRIVE_TRUCKS, params);
        List<SearchDriveCarEntity> list = mapper.convertValue(reply, listOf(mapper, SearchDriveCarEntity.class));
        return list == null ? new ArrayList<SearchDriveCarEntity>() : list;
    }

    /**
     * Deletes the drive events of a truck (the drive-event list's row); the callback gets how many
     * were deleted, on the main thread.
     */
    @Nullable
    public static RequestHandle deleteDriveEvent(@NotNull Context context, @NotNull String truckId,
            @NotNull final HttpCallback<DriveReadedEntity> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("truckId", truckId);
        return postMapSigned(context, PATH_DELETE_DRIVE_EVENT, body, new VegaReqHelper.VegaNetCallback<Object>() {
            @Override
            public void onSuccess(Object content) {
                callback.onSuccess(JsonUtils.createMapper().convertValue(content, DriveReadedEntity.class));
            }

            @Override
            public void onFailure(int httpCode, int gatewayCode, String error, boolean isSlaError) {
                callback.onBizError(httpCode, gatewayCode, error, isSlaError);
            }

            @Override
            public void onError(int errorType, Throwable error) {
                callback.onError(errorType, error);
            }
        });
    }

    private static JavaType listOf(ObjectMapper mapper, Class<?> itemClass) {
        return mapper.getTypeFactory().constructCollectionType(ArrayList.class, itemClass);
    }

    /**
     * Sends the request and waits for the answer's content (parsed JSON: maps, lists, values).
     */
    private static Object await(Context context, boolean post, String path, Map<String, Object> params) throws BaseException {
        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] result = new Object[1];
        final BaseException[] failure = new BaseException[1];
        VegaReqHelper.VegaNetCallback<Object> callback = new VegaReqHelper.VegaNetCallback<Object>() {
            @Override
            public void onSuccess(Object content) {
                result[0] = content;
                latch.countDown();
            }

            @Override
            public void onFailure(int httpCode, int gatewayCode, String error, boolean isSlaError) {
                failure[0] = new KtBusinessException(gatewayCode, error);
                latch.countDown();
            }

            @Override
            public void onError(int errorType, Throwable error) {
                failure[0] = new BaseException(error);
                latch.countDown();
            }
        };
        RequestHandle handle;
        if (post) {
            handle = postMapSigned(context, path, params, callback);
        } else {
            Map<String, String> query = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                query.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            handle = getSigned(context, path, query, callback);
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // The task was cancelled (e.g. its screen closed): the request goes too.
            if (handle != null) {
                handle.cancel();
            }
            Thread.currentThread().interrupt();
            throw new BaseException(e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return result[0];
    }
}
