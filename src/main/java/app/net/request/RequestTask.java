/*
 * Wraps a RequestSpec, which creates an HttpClient, performs the call and converts the body text,
 * into a task that reports to an Observer. The static factories build specs for GET, JSON POST,
 * file upload and PUT, each with an optional Parser. execute schedules the work according to
 * threadMode: it calls onStart, sends, converts the result's desc text, and then schedules either
 * onNext with onComplete or onError according to callbackMode. For a ProgressObserver, it first
 * installs a progress listener on the spec, which the upload factory hands to HttpClient.
 */
package app.net.request;

import app.core.log.Logger;
import app.net.http.request.HttpClient;
import app.net.api.model.BaseResp2;

import java.io.File;
import java.util.HashMap;

public class RequestTask<T> {

    private final Logger log = Logger.getLogger("Observable");
    RequestSpec<T> source;
    protected int threadMode = ThreadDispatcher.modeCurrent();
    protected int callbackMode = ThreadDispatcher.modeMain();

    public RequestTask(RequestSpec<T> source) {
        this.source = source;
    }

    /**
     * The parser may be null; the raw body text is then cast unchecked to T. Because of erasure
     * this only fails later, where the caller uses the value, so pass null only when T is String.
     */
    public static <T> RequestTask<T> getRequest(final String url, final HashMap<String, String> params, final Parser<T> parser) {
        return new RequestTask<T>(new RequestSpec<T>() {
            @Override
            public HttpClient createRequest() {
                return new HttpClient("GET");
            }

            @Override
            public HttpClient.Result performRequest(HttpClient client) throws Exception {
                return client.get(url, params);
            }

            @Override
            public T convert(String text) throws Exception {
                return parser == null ? (T) text : parser.parse(text);
            }
        });
    }

    public static <T> RequestTask<T> postRequest(final String url, final String postData, final Parser<T> parser) {
        return new RequestTask<T>(new RequestSpec<T>() {
            @Override
            public HttpClient createRequest() {
                return new HttpClient("POST");
            }

            @Override
            public HttpClient.Result performRequest(HttpClient client) throws Exception {
                return client.postJson(url, postData);
            }

            @Override
            public T convert(String text) throws Exception {
                return parser == null ? (T) text : parser.parse(text);
            }
        });
    }

    /**
     * Only this factory hands the spec's progress listener to HttpClient, so only uploads report
     * progress to a ProgressObserver.
     */
    public static <T> RequestTask<T> uploadRequest(final String url, final File file, final String type, final Parser<T> parser) {
        return new RequestTask<T>(new RequestSpec<T>() {
            @Override
            public HttpClient createRequest() {
                return new HttpClient("POST");
            }

            @Override
            public HttpClient.Result performRequest(HttpClient client) throws Exception {
                // callback is read when the request is sent, which is after execute has installed
                // the listener.
                return client.uploadFile(url, file, type, callback);
            }

            @Override
            public T convert(String text) throws Exception {
                return parser == null ? (T) text : parser.parse(text);
            }
        });
    }

    public static <T> RequestTask<T> putRequest(final String url, final String postData, final Parser<T> parser) {
        return new RequestTask<T>(new RequestSpec<T>() {
            @Override
            public HttpClient createRequest() {
                return new HttpClient("PUT");
            }

            @Override
            public HttpClient.Result performRequest(HttpClient client) throws Exception {
                return client.postJson(url, postData);
            }

            @Override
            public T convert(String text) throws Exception {
                return parser == null ? (T) text : parser.parse(text);
            }
        });
    }

    /**
     * Both setters return this for chaining. Call them before execute, which reads the modes while
     * scheduling and delivering.
     */
    public RequestTask<T> setThreadMode(int mode) {
        this.threadMode = mode;
        return this;
    }

    public RequestTask<T> setCallbackMode(int mode) {
        this.callbackMode = mode;
        return this;
    }

    /**
     * The observer may be null: the request still runs and its outcome is dropped. onStart runs on
     * the request thread, not on the callback thread.
     */
    public void execute(final Observer<T> observer) {
        Runnable go = new Runnable() {
            public void run() {
                if (observer != null) {
                    observer.onStart();
                }
                Runnable nextLoop = null;
                Runnable errorLoop = null;
                HttpClient.Result result = null;
                try {
                    // Installed before send so the upload factory can pass it on. Each progress
                    // value is wrapped and dispatched by callbackMode, like the final result.
                    if (observer != null && observer instanceof ProgressObserver) {
                        source.setProgressListener(new HttpClient.ProgressListener() {
                            @Override
                            public void onProgress(final double progress) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ProgressObserver) observer).onProgress(progress);
                                    }
                                };
                                if (callbackMode == ThreadDispatcher.modeIo()) {
                                    ThreadDispatcher.runOnCurrent(runnable);
                                } else if (callbackMode == ThreadDispatcher.modeMain()) {
                                    ThreadDispatcher.runOnMain(runnable);
                                } else {
                                    log.debug("upload io");
                                    ThreadDispatcher.runOnIo(runnable);
                                }
                            }
                        });
                    }
                    // An exception from send or from convert lands in errorLoop, so exactly one of
                    // nextLoop and errorLoop is set.
                    result = source.send();
                    final T value = source.convert(result.desc);

                    // onNext and onComplete run in one task, so onComplete always directly follows
                    // onNext and never follows an error.
                    nextLoop = new Runnable() {
                        @Override
                        public void run() {
                            if (observer != null) {
                                observer.onNext(value);
                                observer.onComplete();
                            }
                        }
                    };
                } catch (final Exception e) {
                    // result is still null here when send itself threw.
                    System.out.println(e.getMessage() + "\n" + result);
                    e.printStackTrace();

                    errorLoop = new Runnable() {
                        @Override
                        public void run() {
                            if (observer != null) {
                                observer.onError(e);
                            }
                        }
                    };
                }
                if (callbackMode == ThreadDispatcher.modeIo()) {
                    if (nextLoop != null) {
                        ThreadDispatcher.runOnCurrent(nextLoop);
                    }
                    if (errorLoop != null) {
                        ThreadDispatcher.runOnCurrent(errorLoop);
                    }
                } else if (callbackMode == ThreadDispatcher.modeMain()) {
                    if (nextLoop != null) {
                        ThreadDispatcher.runOnMain(nextLoop);
                    }
                    if (errorLoop != null) {
                        ThreadDispatcher.runOnMain(errorLoop);
                    }
                } else {
                    if (nextLoop != null) {
                        ThreadDispatcher.runOnIo(nextLoop);
                    }
                    if (errorLoop != null) {
                        ThreadDispatcher.runOnIo(errorLoop);
                    }
                }
            }
        };
        if (threadMode == ThreadDispatcher.modeIo()) {
            log.debug("upload current");
            ThreadDispatcher.runOnCurrent(go);
        } else if (threadMode == ThreadDispatcher.modeMain()) {
            log.debug("upload main");
            ThreadDispatcher.runOnMain(go);
        } else {
            log.debug("upload io");
            ThreadDispatcher.runOnIo(go);
        }
    }

    /**
     * The factory-made specs implement the three hooks. send builds a fresh HttpClient on each
     * call and keeps the latest request and response in fields.
     */
    public static abstract class RequestSpec<T> {
        HttpClient.Result response;
        HttpClient request;
        HttpClient.ProgressListener callback;

        protected HttpClient.Result send() throws Exception {
            request = createRequest();
            response = performRequest(request);
            return response;
        }

        public void setProgressListener(HttpClient.ProgressListener l) {
            this.callback = l;
        }

        public abstract HttpClient createRequest();

        public abstract HttpClient.Result performRequest(HttpClient client) throws Exception;

        public abstract T convert(String text) throws Exception;
    }

    /**
     * Fills a new BaseResp2 from the response text; any exception from its parse reaches onError.
     */
    public static class ModelParser extends Parser<BaseResp2> {
        @Override
        public BaseResp2 parse(String text) throws Exception {
            BaseResp2 baseResp2 = new BaseResp2();
            baseResp2.parse(text);
            return baseResp2;
        }
    }

    /**
     * Turns response text into T; any exception it throws is delivered to the observer's onError.
     */
    public static abstract class Parser<T> {
        public abstract T parse(String text) throws Exception;
    }
}
