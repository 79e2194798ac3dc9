package app.api;

import app.net.http.request.Consumer;
import app.net.http.request.ResultHandler;

/**
 * Same retry routing as the token variant, used when there is no caller callback.
 */
class PlainRequestCallback extends ResultHandler {

    final PlainRequestTask task;

    PlainRequestCallback(PlainRequestTask plainRequestTask, Consumer consumer) {
        super(consumer);
        this.task = plainRequestTask;
    }

    @Override
    public void retry(int[] retries) {
        super.retry(retries);
        // The consumer is null here, so executeRequest again picks the plain path.
        this.task.api.executeRequest(this.task.consumer, this.task.factory, retries);
    }
}
