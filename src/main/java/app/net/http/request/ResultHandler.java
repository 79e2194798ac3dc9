/*
 * Runs a RequestTask with thread modes chosen from the Consumer and routes each result it
 * delivers. Null results are dropped. A BaseResp2 with code 105 or 106 clears the stored token and
 * goes to retry until the count reaches maxRetries. Every other result reaches onSuccess and the
 * consumer's accept. Task errors go to onError, which prints them and calls the consumer's
 * onFailure. retry is an empty hook here, so without an override a rejected token ends with no
 * callback until the limit is reached.
 */
package app.net.http.request;

import app.api.PocApi;
import app.net.api.error.RequestException;
import app.net.api.model.BaseResp2;
import app.net.request.Observer;
import app.net.request.RequestTask;
import app.net.request.ThreadDispatcher;

public  class ResultHandler<T> {
    protected boolean async;
    /**
     * The retry count is compared against this limit; when the count reaches it, onError is called
     * instead of retry.
     */
    protected int maxRetries = 3;
    protected Consumer<T> consumer ;

    public ResultHandler(boolean async, Consumer<T> consumer) {
        this.async = async;
        this.consumer = consumer;
    }

    protected void subscribe(RequestTask<T> originTask, int... retry) {
        originTask.execute(new Observer<T>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
            }

            @Override
            public final void onNext(T result) {
                // A null result calls neither onSuccess nor onError, so the consumer hears
                // nothing.
                if (result == null) {
                    return;
                }

                try {
                    if (result instanceof BaseResp2) {
                        int respCode = ((BaseResp2) result).code;
                        if (respCode == 105 || respCode == 106) {
                            System.out.println("token error");
                            PocApi.getInstance().clearToken();

                            // The count lives in element 0 of the caller's array and is changed in
                            // place. When that same array is passed back on each retry, with
                            // maxRetries 3 the counts 1 and 2 retry and 3 reports an error.
                            int[] retryCount = retry;
                            if (retryCount == null || retryCount.length == 0) {
                                retryCount = new int[1];
                            }
                            retryCount[0] = retryCount[0] + 1;
                            if (retryCount[0] < maxRetries) {
                                retry(retryCount);
                            } else {
                                // The message reads, for example, "token is 105, try 3 times".
                                ResultHandler.this.onError(new RequestException("token is " + respCode + ", try " + retryCount[0] + " times"));
                            }
                            return;
                        }
                    }
                    onSuccess(result);
                } catch (Exception e) {
                    // Exceptions thrown by onSuccess or the consumer are only printed; they do not
                    // reach onError or onFailure.
                    e.printStackTrace();
                }
            }

            @Override
            public final void onError(Throwable t) {
                onComplete();
                ResultHandler.this.onError(t);
            }
        });
    }

    public void stop() {
    }

    /**
     * Debug mode overrides the consumer's choices and runs both the request and its callbacks in
     * IO mode. Without a consumer, the request runs in the current mode and callbacks use main.
     */
    public void execute(RequestTask<T> originTask, int... retry) {
        RequestTask<T> task;
        if (PocApi.debugEnabled) {
            executeOnIo(originTask, retry);
            return;
        }
        if (consumer == null) {
            task = originTask.setThreadMode(ThreadDispatcher.modeCurrent())
                    .setCallbackMode(ThreadDispatcher.modeMain());
        } else {
            task = originTask;
            // Each Consumer constant selects a ThreadDispatcher mode; any other value leaves the
            // task's current mode unchanged.
            switch (consumer.getRequestThread()) {
                case Consumer.THREAD_COMPUTE:
                    task = task.setThreadMode(ThreadDispatcher.modeIo());
                    break;
                case Consumer.THREAD_IO:
                    task = task.setThreadMode(ThreadDispatcher.modeMain());
                    break;
                case Consumer.THREAD_MAIN:
                    task = task.setThreadMode(ThreadDispatcher.modeCurrent());
                    break;
            }
            switch (consumer.getResponseThread()) {
                case Consumer.THREAD_COMPUTE:
                    task = task.setCallbackMode(ThreadDispatcher.modeIo());
                    break;
                case Consumer.THREAD_IO:
                    task = task.setCallbackMode(ThreadDispatcher.modeMain());
                    break;
                case Consumer.THREAD_MAIN:
                    task = task.setCallbackMode(ThreadDispatcher.modeCurrent());
                    break;
            }
        }
        subscribe(task, retry);

    }

    public void retry(int[] retry) {

    }

    public void executeOnIo(RequestTask<T> originTask, int... retry) {
        RequestTask<T> task = originTask.setThreadMode(ThreadDispatcher.modeIo())
                .setCallbackMode(ThreadDispatcher.modeIo());
        subscribe(task, retry);
    }

    public void onError(Throwable t) {
        // The error is printed even when a consumer is present; the consumer's onFailure receives
        // no details about it.
        t.printStackTrace();
        if (consumer != null) {
            consumer.onFailure();
        }
    }

    /**
     * 处理请求数据
     *
     * @param response
     */
    public void onSuccess(T response) {
        // A null response is ignored, so accept never receives null from this method.
        if (response == null) {
            return;
        }
        if (consumer != null) {
            consumer.accept(response);
        }
    }

    /**
     * async stays false and maxRetries stays 3 unless a constructor sets them.
     */
    public ResultHandler() {

    }
    public ResultHandler(Consumer<T> consumer) {
       this.consumer=consumer;
    }
    public ResultHandler(Consumer<T> consumer, int maxRetries) {
        this.async=async;
        this.consumer=consumer;
        this.maxRetries = maxRetries;
    }
    public ResultHandler(boolean async, Consumer<T> consumer, int maxRetries) {
        this.async=async;
        this.consumer=consumer;
        this.maxRetries = maxRetries;
    }

}
