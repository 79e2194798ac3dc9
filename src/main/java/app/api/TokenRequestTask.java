package app.api;

import app.net.http.request.Consumer;

/**
 * Runs once a token is ready: builds the request with it and executes it with the callback's
 * thread modes.
 */
class TokenRequestTask extends Consumer<String> {

    final PocApi api;
    final Consumer consumer;
    final PocApi.RequestFactory factory;
    final int[] retries;

    TokenRequestTask(PocApi api, int requestThread, int responseThread, Consumer consumer, PocApi.RequestFactory factory, int[] retries) {
        super(requestThread, responseThread);
        this.api = api;
        this.consumer = consumer;
        this.factory = factory;
        this.retries = retries;
    }

    @Override
    public void accept(String token) {
        // A new handler is made each time, carrying the retry array along.
        new TokenRequestCallback(this, this.consumer).execute(this.factory.buildRequest(token), this.retries);
    }
}
