package app.api;

import app.net.http.request.Consumer;
import app.net.http.request.ResultHandler;

/**
 * Routes retries back through executeRequest so each attempt gets a token again.
 */
class TokenRequestCallback extends ResultHandler {

    final TokenRequestTask task;

    TokenRequestCallback(TokenRequestTask tokenRequestTask, Consumer consumer) {
        super(consumer);
        this.task = tokenRequestTask;
    }

    @Override
    public void retry(int[] retries) {
        // The remaining retry state is passed on unchanged.
        super.retry(retries);
        this.task.api.executeRequest(this.task.consumer, this.task.factory, retries);
    }
}
