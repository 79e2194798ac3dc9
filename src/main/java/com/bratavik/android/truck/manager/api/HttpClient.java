/*
 * Wraps OkHttp so that each HttpClient instance collects headers, one request body, and timeout
 * and retry settings, then sends a GET, POST or PUT. Sends go either asynchronously through
 * enqueue2 or synchronously through getSync. All instances share one process-wide Dispatcher and
 * ConnectionPool, created lazily under the class lock in the constructor, and each instance reads
 * the static DNS override once at construction. Setters must run before a send, because each send
 * builds a fresh OkHttpClient from clientBuilder and reads headers and body at that moment.
 * Asynchronous results reach a ResponseCallback on dispatcher threads, and socket timeouts can be
 * retried according to maxRetries.
 */
package com.bratavik.android.truck.manager.api;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.util.AppLog;
import com.bratavik.android.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

/**
 * Http数据请求封装类
 */
public class HttpClient {

    /**
     * Log tag used when an asynchronous call fails.
     */
    private static final String TAG = "truck_HttpClient";

    private static final boolean DEBUG = false;

    /**
     * Charset name passed to Charset.forName when building form and multipart bodies.
     */
    private static final String UTF8_NAME = "UTF-8";

    /**
     * Media type given to the request body built by setJsonBody.
     */
    private static final String JSON_MEDIA_TYPE = "application/json";

    /**
     * Static map from lower-case file extension to MIME type, shared by every instance. While it
     * is null, setMultipartBody adds no file parts at all.
     */
    private static Map<String, String> mimeTypes;

    static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

    /**
     * Receiver for asynchronous sends. isValid is consulted before a timeout retry: returning
     * false skips the retry and goes straight to onFailure2.
     */
    public interface ResponseCallback {

        /**
         * Runs on an OkHttp dispatcher thread with the raw Response. Nothing in this class closes
         * it afterwards, so the implementation must.
         */
        void onResponse2(Closeable response) throws IOException;

        /**
         * Receives the request URL as a string, or null if it could not be read, along with the
         * final exception and the Call that failed.
         */
        void onFailure2(String url, IOException e, Call call);

        boolean isValid();
    }

    /**
     * http基类含有的公共变量
     */
    private OkHttpClient.Builder clientBuilder;

    /**
     * Created lazily by addHeaders, and null means requests carry no explicit headers. The same
     * builder feeds every request from this instance, so headers pile up until clearHeaders.
     */
    private Headers.Builder headers;

    /**
     * Holds the last body set by setJsonBody, setMultipartBody or setFormBody, each replacing the
     * previous one. post2 and put2 throw while it is null.
     */
    private RequestBody body;

    /**
     * Shared by every instance so connections are reused across the short-lived OkHttpClient
     * objects built per send.
     */
    private static okhttp3.ConnectionPool sharedConnectionPool;

    /**
     * Optional DNS override, applied only to instances constructed after setDns.
     */
    private static Dns sharedDns;

    /**
     * Shared dispatcher, so the request limits set in the constructor apply across all instances
     * together.
     */
    private static Dispatcher sharedDispatcher;

    /**
     * Handle that lets a caller cancel or poll a call. A noop handle has no Call and reports
     * itself canceled, finished and timed out. The send methods of this class return the
     * package-level RequestHandle type, not this nested one.
     */
    public static class RequestHandle {

        /**
         * Null for noop handles, which is why every method checks noop before touching it.
         */
        private Call call;

        private final boolean noop;

        // 强制设定超时
        private static final long MAX_EXECUTE_TIME = 100 * 1000;

        /**
         * 开始执行时间
         */
        private long startTimeMillis;

        /**
         * Set only through markFinished, which the asynchronous callback calls after it has
         * notified the receiver.
         */
        private boolean finished;

        public String tag;

        protected RequestHandle(@NonNull Call call) {
            finished = false;
            this.call = call;
            noop = false;
            // Uses elapsedRealtime, which ignores wall-clock changes, as the base for isTimedOut.
            startTimeMillis = SystemClock.elapsedRealtime();
        }

        protected RequestHandle() {
            finished = false;
            noop = true;
            startTimeMillis = SystemClock.elapsedRealtime();
        }

        /**
         * No-op for a noop handle, because there is no Call to cancel.
         */
        public void cancel() {
            if (noop) {
                return;
            }
            call.cancel();
        }

        public boolean isCanceled() {
            return noop || call.isCanceled();
        }

        public boolean isExecuted() {
            return !noop && call.isExecuted();
        }

        /**
         * Only reports a timeout and does not cancel anything. For example, a handle created at
         * 5000 ms and checked at 106000 ms has run 101000 ms, which is over 100000 ms, so this
         * returns true.
         */
        public boolean isTimedOut() {
            return noop || finished || SystemClock.elapsedRealtime() - startTimeMillis > MAX_EXECUTE_TIME;
        }

        public void markFinished() {
            finished = true;
        }

        /**
         * True once the call has ended (answered or failed); a noop handle counts as finished.
         */
        public boolean isFinished() {
            return noop || finished;
        }

    }

    /**
     * Takes the class lock so that concurrent constructors cannot create two dispatchers or two
     * pools.
     */
    public HttpClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        synchronized (HttpClient.class) {
            if (sharedDispatcher == null) {
                // Has no core threads, no thread cap and a 60-second idle keep-alive. The
                // SynchronousQueue hands each task straight to a thread, so concurrency is bounded
                // only by the Dispatcher limits set below.
                sharedDispatcher = new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false)));
                // Allows at most 32 requests in flight in total and 16 per host; further calls
                // wait in the dispatcher's own queue.
                sharedDispatcher.setMaxRequests(32);
                sharedDispatcher.setMaxRequestsPerHost(16);
            }
            if (sharedConnectionPool == null) {
                sharedConnectionPool = new okhttp3.ConnectionPool();
            }
        }
        clientBuilder.dispatcher(sharedDispatcher).connectionPool(sharedConnectionPool);
        // Reads sharedDns once, so a later setDns does not change this instance.
        if (sharedDns != null) {
            clientBuilder.dns(sharedDns);
        }
        this.clientBuilder = clientBuilder;
    }

    /**
     * 设置自定义dns
     */
    public static void setDns(Dns dns) {
        // Affects only HttpClient instances constructed after this call.
        sharedDns = dns;
    }

    /**
     * Held by reference, not copied. Keys must be lower-case extensions, because lookups
     * lower-case the file's extension first.
     */
    public static void setMimeTypes(@NonNull Map<String, String> mimeTypes) {
        HttpClient.mimeTypes = mimeTypes;
    }

    /**
     * Silently skips files with no extension or with an extension missing from the map. For
     * example, "photo.JPG" is looked up as "jpg".
     */
    private void addFileToForm(MultipartBody.Builder builder, String fieldName, File file) {
        if (mimeTypes == null) {
            return;
        }
        String fileExt = FileUtils.getFileExtension(file.getAbsolutePath());
        if (fileExt == null) {
            return;
        }
        String mimeType = mimeTypes.get(fileExt.toLowerCase());
        if (mimeType == null) {
            return;
        }
        builder.addFormDataPart(fieldName, file.getName(),
                RequestBody.create(MediaType.parse(mimeType), file));
    }

    /**
     * Makes the same checks as addFileToForm, so setMultipartBody counts only files that will
     * actually be added.
     */
    private boolean canAddFile(File file) {
        if (mimeTypes == null) {
            return false;
        }
        String fileExt = FileUtils.getFileExtension(file.getAbsolutePath());
        return fileExt != null && mimeTypes.get(fileExt.toLowerCase()) != null;
    }

    /**
     * Uses add rather than set, so a name that is already present gains a second value instead of
     * being replaced. A null map leaves the instance unchanged.
     */
    public HttpClient addHeaders(Map<String, String> headers) {
        if (headers == null) {
            return this;
        }
        Headers.Builder headersBuilder = this.headers;
        if (headersBuilder == null) {
            headersBuilder = new Headers.Builder();
            this.headers = headersBuilder;
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            headersBuilder.add(e.getKey(), e.getValue());
        }
        return this;
    }

    /**
     * Builds each request from a snapshot of the headers as they are when the send method runs.
     */
    private Request.Builder newRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            builder.headers(headers.build());
        }
        return builder;
    }

    /**
     * A null or empty string clears the body, so a later post2 or put2 throws from requireBody.
     */
    public HttpClient setJsonBody(@Nullable String jsonBody) {
        this.body = TextUtils.isEmpty(jsonBody) ? null : RequestBody.create(MediaType.parse(JSON_MEDIA_TYPE),
                jsonBody);
        return this;
    }

    /**
     * Accepts only String and File values and skips nulls and other types. If no part is added,
     * the previous body stays in place. For example, {"name":"a", "img": an unmapped .png file,
     * "n":5} yields a single part.
     */
    public HttpClient setMultipartBody(@Nullable Map<String, ?> params) {
        if (params != null) {
            int count = 0;
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> e : params.entrySet()) {
                Object value = e.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    multipartBuilder.addFormDataPart(e.getKey(), value.toString());
                    count++;
                } else if (value instanceof File) {
                    if (canAddFile((File) value)) {
                        addFileToForm(multipartBuilder, e.getKey(), (File) value);
                        count++;
                    }
                }
            }
            if (count != 0) {
                MultipartBody multipartBody = multipartBuilder.build();
                multipartBody.contentType().charset(Charset.forName(UTF8_NAME));
                body = multipartBody;
            }
        }
        return this;
    }

    /**
     * A null or empty map leaves the body unchanged. Entries with null values are skipped, so a
     * map whose values are all null still replaces the body with an empty form.
     */
    public HttpClient setFormBody(@Nullable Map<String, String> formParams) {
        if (formParams != null && !formParams.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String key : formParams.keySet()) {
                if (formParams.get(key) != null) {
                    builder.add(key, formParams.get(key));
                }

            }
            FormBody formBody = builder.build();
            formBody.contentType().charset(Charset.forName(UTF8_NAME));
            this.body = formBody;
        }
        return this;
    }

    /**
     * 类型安全的enqueue, 使用okhttp回调线程池线程
     */
    private com.bratavik.android.truck.manager.api.RequestHandle enqueue2(Request request, final ResponseCallback callback) {
        // Builds a new OkHttpClient for every send, so the timeouts set so far apply. Threads and
        // connections stay shared through the common dispatcher and pool.
        OkHttpClient client = clientBuilder.build();
        final Call call = client.newCall(request);
        final com.bratavik.android.truck.manager.api.RequestHandle handle =
                new com.bratavik.android.truck.manager.api.RequestHandle(call);
        // Retries re-enqueue this same callback object, so the attempts counter carries over from
        // one attempt to the next.
        call.enqueue(new Callback() {

            int attempts = 0;

            // Reads maxRetries when the callback is created, so setMaxRetries after the send does
            // not affect this call.
            int maxAttempts = maxRetries;

            boolean isActive() {
                return true;
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.logInfo(TAG, "XXX:" + e.getLocalizedMessage());
                e.printStackTrace();
                // 超时且未超过重试次数时重新发起请求
                if (callback.isValid() && e instanceof SocketTimeoutException && attempts < maxAttempts) {
                    if (this.isActive()) {
                        attempts++;
                    }
                    // Builds the retry from the current builder state and the original request,
                    // counting up to maxAttempts extra attempts.
                    OkHttpClient client = clientBuilder.build();
                    client.newCall(call.request()).enqueue(this);
                } else {
                    // Runs when retries are exhausted, when the error is not a socket timeout, or
                    // when the callback reports it is no longer valid.
                    HttpUrl httpUrl = call.request().url();
                    String url = httpUrl == null ? null : httpUrl.toString();
                    if (this.isActive()) {
                        callback.onFailure2(url, e, call);
                        handle.markFinished();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls this for any HTTP status, including error codes, so the receiver
                // must check the status itself.
                if (this.isActive()) {
                    callback.onResponse2(response);
                    handle.markFinished();
                }

            }
        });
        // Returns at once, while the call proceeds on dispatcher threads.
        return handle;
    }

    /**
     * 获得SSLSocketFactory
     */
    public static SSLSocketFactory createSocketFactory() {
        // Passing null key and trust managers to init makes the context use the platform's default
        // trust store. The method returns null if TLS is unavailable or initialisation throws.
        SSLSocketFactory httpSocketFactory = null;
        try {
            // 使用系统默认的证书校验
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new java.security.SecureRandom());

            httpSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpSocketFactory;
    }

    public com.bratavik.android.truck.manager.api.RequestHandle get2(String url, ResponseCallback callback) {
        // A GET ignores any body set on this instance.
        return enqueue2(newRequestBuilder().get().url(url).build(), callback);
    }

    /**
     * 使用okhttp回调线程池线程
     */
    public com.bratavik.android.truck.manager.api.RequestHandle post2(String url, ResponseCallback callback) {
        // Requires a body set earlier, otherwise requireBody throws before anything is enqueued.
        return enqueue2(newRequestBuilder().post(requireBody()).url(url).build(), callback);
    }

    /**
     * 使用okhttp回调线程池线程
     */
    public com.bratavik.android.truck.manager.api.RequestHandle put2(String url, ResponseCallback callback) {
        return enqueue2(newRequestBuilder().put(requireBody()).url(url).build(), callback);
    }

    private RequestBody requireBody() {
        if (body == null) {
            throw new RuntimeException("Must create body before request! ");
        }
        return body;
    }

    /**
     * Empties the existing builder name by name instead of replacing it. A later addHeaders
     * therefore starts from an empty set.
     */
    public void clearHeaders() {
        if (headers != null) {
            Headers headers = this.headers.build();
            for (String name : headers.names()) {
                this.headers.removeAll(name);
            }
        }
    }

    /**
     * Defaults to 0. With 0, the asynchronous path never retries and the synchronous path returns
     * null on the first timeout.
     */
    private int maxRetries;

    /**
     * 设置连接超时时间
     *
     * @param connectionMillisecond 连接超时时间
     * @return 当前对象
     */
    public HttpClient setConnectTimeout(long connectionMillisecond) {
        // A negative value is clamped to 0, which OkHttp treats as no timeout.
        if (connectionMillisecond < 0) {
            connectionMillisecond = 0;
        }
        clientBuilder.connectTimeout(connectionMillisecond, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * 设置读取超时时间
     */
    public HttpClient setReadTimeout(long readMillisecond) {
        if (readMillisecond < 0) {
            readMillisecond = 0;
        }
        clientBuilder.readTimeout(readMillisecond, TimeUnit.MILLISECONDS);
        return this;

    }

    /**
     * Is read when a send starts, by enqueue2's callback and by executeWithRetry.
     */
    public HttpClient setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * 设置超时时间
     */
    public HttpClient setAllTimeouts(long timeout) {
        // Sets the connect, read and write timeouts to the same value, each clamped at 0.
        setConnectTimeout(timeout);
        setReadTimeout(timeout);
        setWriteTimeout(timeout);
        return this;
    }

    /**
     * 设置请求超时时间
     */
    public HttpClient setWriteTimeout(long millisecond) {
        if (millisecond < 0) {
            millisecond = 0;
        }
        clientBuilder.writeTimeout(millisecond, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * Retries only SocketTimeoutException, and any other IOException propagates to the caller.
     * Each attempt needs a new Call, because a Call can execute only once. With maxRetries 3, the
     * first two timeouts retry and the third sets attempts to 3, so the method returns null after
     * three tries.
     */
    private Response executeWithRetry(Request request) throws IOException {
        Call call = null;
        int attempts = 0;
        int maxAttempts = maxRetries;
        Response response = null;
        while (true) {
            call = clientBuilder.build().newCall(request);
            try {
                response = call.execute();
                break;
            } catch (SocketTimeoutException e) {
                if (++attempts >= maxAttempts) {
                    response = null;
                    break;
                }
            }
        }
        return response;
    }

    /**
     * Blocks the calling thread, so on Android it must not run on the main thread. The caller must
     * close the returned Response, which is null when timeouts ran out.
     */
    public Response getSync(String url) throws IOException {
        Request request = newRequestBuilder().get().url(url).build();
        return executeWithRetry(request);
    }

    /**
     * Relies on the implicit no-argument constructor, which calls the protected noop constructor,
     * so instances behave as noop handles.
     */
    public static class NoopRequestHandle extends RequestHandle {

    }
}
