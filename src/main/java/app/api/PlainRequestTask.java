package app.api;

import app.net.http.request.Consumer;

/**
 * Token continuation used without a caller; its thread modes come from the default Consumer
 * constructor.
 */
class PlainRequestTask extends Consumer<String> {

    final PocApi api;
    final Consumer consumer;
    final PocApi.RequestFactory factory;
    final int[] retries;

    PlainRequestTask(PocApi api, Consumer consumer, PocApi.RequestFactory factory, int[] retries) {
        this.api = api;
        this.consumer = consumer;
        this.factory = factory;
        this.retries = retries;
    }

    @Override
    public void accept(String token) {
        // The request is built with the token and executed; results go to the consumer, which is
        // null here.
        new PlainRequestCallback(this, this.consumer).execute(this.factory.buildRequest(token), this.retries);
    }
}
