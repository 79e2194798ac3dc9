/*
 * Turns HttpClient's raw success and failure callbacks into typed ProxyCallback results on the
 * main thread. onFailure2 maps an I/O failure to ERROR_CANCELED or ERROR_NETWORK. onResponse2
 * reads and closes the OkHttp body first, then posts a runnable that parses the text with a
 * Jackson mapper into the response class and passes it on with the HTTP status. Apart from a
 * failed body read, results are dropped once the weakly held context is gone or is not a
 * BaseQuickPayFragment, and failures are also logged.
 */
package com.bratavik.android.truck.manager.quickpay.net.proxy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.logsupport.LogReporter;
import com.bratavik.android.truck.manager.cashdesk.exception.NoDataException;
import com.bratavik.android.truck.manager.quickpay.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.quickpay.ui.BaseQuickPayFragment;
import com.bratavik.android.truck.manager.util.JsonUtils;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

import org.codehaus.jackson.map.ObjectMapper;

public final class HttpResponseCallback<T extends BaseResponse> implements HttpClient.ResponseCallback {

    private static final String TAG = "HttpCallbackHandle";

    private static final boolean DEBUG = false;

    private static final String MSG_CANCELED = "Canceled";
    private static final String MSG_SOCKET_CLOSED = "Socket closed";

    /**
     * These are local error codes, used alongside QuickPayBaseProxy.ERROR_NO_NETWORK (4004).
     * PayUtils.showPayError picks a message from them and shows none for ERROR_CANCELED.
     */
    public static final int ERROR_NETWORK = 4005;

    public static final int ERROR_PARSE = 4006;

    public static final int ERROR_CANCELED = 4007;

    public static final int ERROR_CODE_401023001 = 401023001;
    public static final int ERROR_CODE_401023002 = 401023002;
    public static final int ERROR_CODE_401023005 = 401023005;
    public static final int ERROR_CODE_403023008 = 403023008;
    public static final int ERROR_CODE_403023009 = 403023009;

    /**
     * Held weakly so that a pending request does not keep the screen's context alive after it is
     * destroyed.
     */
    private WeakReference<Context> contextRef;

    private ProxyCallback<T> callback;

    private Handler mainHandler;

    private Class<T> responseType;

    public HttpResponseCallback(Context context, ProxyCallback<T> callback, Class<T> clazz) {
        // The handler is bound to the context's main looper, so every ProxyCallback call made by
        // this class runs on the main thread.
        mainHandler = new Handler(context.getMainLooper());
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        responseType = clazz;
    }


    @Override
    public boolean isValid() {
        return true;
    }

    private T parseResponse(String content, Class<T> tClass) throws IOException {
        T response = null;
        if (!TextUtils.isEmpty(content)) {
            ObjectMapper objectMapper = JsonUtils.createMapper();
            try {
                response = objectMapper.readValue(content, tClass);
            } catch (Exception e) {
                // unparsable content yields a null response
            }
        }
        return response;
    }

    /**
     * Returns the context only while it is still reachable and is a BaseQuickPayFragment. Any
     * other case yields null, which makes the posted runnables drop the result.
     */
    private Context getActiveContext() {
        Context context = contextRef.get();
        if (context != null && context instanceof BaseQuickPayFragment) {
            return context;
        } else {
            return null;
        }
    }

    private void postToMain(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    @Override
    public void onFailure2(final String url, final IOException exception, final Call call) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback == null || getActiveContext() == null) {
                    return;
                }
                // A cancelled call is reported as ERROR_CANCELED only when an exception came with
                // it. Everything else, including a null exception, is ERROR_NETWORK.
                if (exception != null && call.isCanceled()) {
                    callback.onError(ERROR_CANCELED, exception);
                } else {
                    callback.onError(ERROR_NETWORK, exception);
                }
            }
        });

        LogReporter.exceptionWithTag("URL:"+url, exception);
    }

    @Override
    public void onResponse2(Closeable closeable) throws IOException {

        final Response httpResponse = (Response) closeable;
        // A one-element array lets the anonymous runnable read a value that is assigned inside the
        // try block.
        final String[] content = new String[1];

        if (httpResponse != null) {
            try {
                // The body is read here, before posting, because the finally block closes the
                // response and the text must already be in memory.
                content[0] = httpResponse.body().string();
            } catch (final IOException e) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(ERROR_NETWORK, e);
                        }
                    }
                });

                LogReporter.exceptionWithTag("URL:"+httpResponse.request().url(), e);

                return;

            } finally {
                httpResponse.close();
            }
        }

        postToMain(new Runnable() {
            @Override
            public void run() {
                if (getActiveContext() == null) {
                    return;
                }
                // This is null only when the response object itself was null. That case is
                // reported as ERROR_PARSE with a NoDataException, which also guarantees
                // httpResponse is non-null further down.
                if (content[0] == null) {
                    if (callback != null) {
                        callback.onError(ERROR_PARSE, new NoDataException());
                        LogReporter.traceMessage("W", "ResponseNoDataException");

                    }
                    return;
                }
                T response;
                try {
                    response = parseResponse(content[0], responseType);
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onError(ERROR_PARSE, e);
                    }
                    if (httpResponse != null) {
                        LogReporter.exceptionWithTag("URL:"+httpResponse.request().url(), e);
                    } else {
                        LogReporter.exception(e);
                    }
                    return;
                }

                // The response may be null: an empty body or unparsable JSON still reaches
                // onResponse with the real status code, for example 200 with null.
                if (callback != null) {
                    callback.onResponse(httpResponse.code(), response);
                }

            }
        });

    }
}
