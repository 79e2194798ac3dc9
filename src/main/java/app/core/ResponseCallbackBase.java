/*
 * Like EntityCallback but generic in the response type and not final: subclasses must implement
 * onRequestSent and onResult and may override the forwarding methods.
 */
package app.core;

public abstract class ResponseCallbackBase<R> implements ResponseCallback<Object, R> {

    @Override
    public void onRequest(Object request) {
        onRequestSent();
    }

    @Override
    public void onResponse(Object request, R response) {
        onResult(response);
    }

    public abstract void onRequestSent();

    public abstract void onResult(R response);
}
