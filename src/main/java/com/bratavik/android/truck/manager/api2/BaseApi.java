package com.bratavik.android.truck.manager.api2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.net.entity.ServerResponse;
import com.bratavik.android.truck.manager.net.entity.TruckInfoCardResponse;
import com.bratavik.android.truck.manager.net.entity.UserAuthResponse;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.UrlUtils;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.Map;

import okhttp3.Call;

/**
 * Base of the app server's API helpers (AppApi, TruckApi, ReportApi...). A helper builds the URL
 * of an endpoint with one of the build*Url methods and the parameter map, and hands both to
 * {@link #request}: the parameters go out as a form POST together with the device fields (and the
 * login token when asked), the reply is read into the given response class, and the callback gets
 * it on the main thread. The server's host is the app's setting ({@link UrlUtils#getHttpHostUrl}).
 */
public class BaseApi {

    private static final String TOKEN_KEY = "mobile_token";

    private static final String METHOD_KEY = "method";

    private static final String ROUTER_PATH = "/router";

    private static final String APP_PHP_PATH = "/app.php";

    private static final String API_PATH = "/api/";

    /**
     * Timeout of the requests made with the long-timeout flag of requestWithTimeout.
     */
    private static final long LONG_TIMEOUT_MS = 60 * 1000;

    static final String GET_TEMP_AUTH_METHOD = "truck.user.getTempAuth";

    static final String SET_TEMP_AUTH_METHOD = "truck.user.setTempAuth";

    static final String TRUCK_INFO_CARD_METHOD = "truck.truck.getTruckInfoCard";

    private static final String TYPE_KEY = "type";

    private static final String TRUCK_ID_KEY = "truckId";

    private static final String AUTH_KEY = "auth";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Result of a request: onResult gets the HTTP status and the parsed reply (whose own code says
     * whether the server accepted it); onError2 gets 4004 (no network), 4005 (transport failure),
     * 4006 (unreadable reply) or 4007 (cancelled) with the cause.
     */
    public interface ResponseCallback<T> {

        void onResult(int code, T result);

        void onError2(int code, Throwable error);

        /**
         * The success side by the name some callbacks use; passes the reply on to onResult.
         */
        default void onSuccess(int code, T result) {
            onResult(code, result);
        }
    }

    /**
     * A ResponseCallback told in success / failure terms.
     */
    public abstract static class ResultCallback<T> implements ResponseCallback<T> {

        public abstract void onSuccess(int code, T result);

        public abstract void onFailure(int code, Throwable error);

        @Override
        public final void onResult(int code, T result) {
            onSuccess(code, result);
        }

        @Override
        public final void onError2(int code, Throwable error) {
            onFailure(code, error);
        }
    }

    /**
     * Page wanted from a paged list endpoint (pages count from 1).
     */
    public static class PageParams {

        public final int pageNo;

        public final int pageSize;

        public PageParams(int pageNo, int pageSize) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }

    /**
     * The handle of a request made through this class.
     */
    public static class ApiRequest extends HttpClient.RequestHandle {

        protected ApiRequest(@NonNull Call call) {
            super(call);
        }
    }

    /**
     * Reads the reply into the response class and hands the outcome to the callback on the main
     * thread.
     */
    private static class ApiLoader<T extends ServerResponse> extends RequestLoader<T> {

        private final Class<T> responseClass;

        private final ResponseCallback<T> callback;

        private final ObjectMapper mapper;

        ApiLoader(Context context, String url, Class<T> responseClass, ResponseCallback<T> callback) {
            super(context, url, RequestHeaders.traceHeaders(url));
            this.responseClass = responseClass;
            this.callback = callback;
            this.mapper = JsonUtils.createMapper();
        }

        @Override
        T parseResponse(String rawData) throws Throwable {
            return mapper.readValue(rawData, responseClass);
        }

        @Override
        void handleFailure(final int code, final Throwable error) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError2(code, error);
                }
            });
        }

        @Override
        void handleSuccess(final int code, final T result) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(code, result);
                }
            });
        }
    }

    protected BaseApi() {
    }

    /**
     * URL of a dotted method name of the app server, e.g. "truck.truck.searchTruck" gives
     * "{host}/router?method=truck.truck.searchTruck"; a null method gives the bare router URL.
     */
    public static String buildMethodUrl(@Nullable String method, Context context) {
        Uri.Builder builder = Uri.parse(UrlUtils.getHttpHostUrl(context, false) + ROUTER_PATH).buildUpon();
        if (method != null) {
            builder.appendQueryParameter(METHOD_KEY, method);
        }
        return builder.build().toString();
    }

    /**
     * URL of a slash path under the server's api root, e.g. "truck/truck/getElectricTruck" gives
     * "{host}/api/truck/truck/getElectricTruck".
     */
    public static String buildApiUrl(Context context, String path) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        return UrlUtils.getHttpHostUrl(context, false) + API_PATH + relative;
    }

    /**
     * URL of a method of the login gateway: "{host}/app.php?method=truck.auth.login", over the
     * secure host when asked.
     */
    public static String buildAppPhpUrl(String method, Context context, boolean secure) {
        return Uri.parse(UrlUtils.getHttpHostUrl(context, secure) + APP_PHP_PATH).buildUpon()
                .appendQueryParameter(METHOD_KEY, method).build().toString();
    }

    /**
     * URL of an action of a service path, e.g. ("truckListFull", "/api/gpsReform/gpsReform")
     * gives "{host}/api/gpsReform/gpsReform/truckListFull".
     */
    public static String buildPathUrl(Context context, String action, String servicePath) {
        return UrlUtils.getHttpHostUrl(context, false) + servicePath + "/" + action;
    }

    /**
     * Posts the parameters (plus the device fields, and the login token when addToken is set) as
     * a form to the URL and reads the reply into responseClass. Returns null when the request was
     * not sent (no network: the callback then gets 4004).
     */
    public static <T extends ServerResponse> RequestHandle request(Context context, String url,
            @Nullable Map<String, String> params, Class<T> responseClass, ResponseCallback<T> callback,
            boolean addToken) {
        return send(context, url, params, responseClass, callback, addToken, 0);
    }

    /**
     * Same as request, but the request is bound to the application rather than to the calling
     * screen, so it goes on (and is retried) after that screen has gone.
     */
    public static <T extends ServerResponse> RequestHandle requestAsync(Context context, String url,
            @Nullable Map<String, String> params, Class<T> responseClass, ResponseCallback<T> callback,
            boolean addToken) {
        return send(context.getApplicationContext(), url, params, responseClass, callback, addToken, 0);
    }

    /**
     * Same as request; with longTimeout the request waits up to a minute for the server (for the
     * endpoints that answer with whole fleets).
     */
    public static <T extends ServerResponse> RequestHandle requestWithTimeout(Context context, String url,
            @Nullable Map<String, String> params, Class<T> responseClass, ResponseCallback<T> callback,
            boolean addToken, boolean longTimeout) {
        return send(context, url, params, responseClass, callback, addToken, longTimeout ? LONG_TIMEOUT_MS : 0);
    }

    private static <T extends ServerResponse> RequestHandle send(Context context, String url,
            @Nullable Map<String, String> params, Class<T> responseClass, ResponseCallback<T> callback,
            boolean addToken, long timeoutMillis) {
        Map<String, String> form = RequestHeaders.withDefaultStringParams(context,
                params == null ? new ArrayMap<String, String>() : params);
        if (addToken) {
            form.put(TOKEN_KEY, EnvUtils.getToken());
        }
        ApiLoader<T> loader = new ApiLoader<>(context, url, responseClass, callback);
        if (timeoutMillis > 0) {
            loader.setTimeout(timeoutMillis);
        }
        return loader.put3(form);
    }

    /**
     * Pictures the server configures for one place of the app (banners of the home page, of the
     * violation page...), by the type of that place.
     */
    public static RequestHandle getImagesByType(Context context, int type,
            ResponseCallback<CustomImageResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(TYPE_KEY, String.valueOf(type));
        return request(context, buildMethodUrl(ImageApi.GET_APP_IMAGE_METHOD, context), params,
                CustomImageResponse.class, callback, true);
    }

    /**
     * Whether the user lets the service staff into the account for a while.
     */
    public static RequestHandle requestUserAuth(Context context, ResponseCallback<UserAuthResponse> callback) {
        return request(context, buildMethodUrl(GET_TEMP_AUTH_METHOD, context), null,
                UserAuthResponse.class, callback, true);
    }

    /**
     * Gives (auth true) or takes back the service staff's temporary access to the account; the
     * reply holds the new state.
     */
    public static RequestHandle setTempAuth(Context context, boolean auth,
            ResponseCallback<UserAuthResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(AUTH_KEY, auth ? "1" : "0");
        return request(context, buildMethodUrl(SET_TEMP_AUTH_METHOD, context), params,
                UserAuthResponse.class, callback, true);
    }

    /**
     * The information card of one truck.
     */
    public static RequestHandle getTruckInfoCard(Context context, String truckId,
            ResponseCallback<TruckInfoCardResponse> callback) {
        Map<String, String> params = new ArrayMap<>();
        params.put(TRUCK_ID_KEY, truckId);
        return request(context, buildMethodUrl(TRUCK_INFO_CARD_METHOD, context), params,
                TruckInfoCardResponse.class, callback, true);
    }
}
