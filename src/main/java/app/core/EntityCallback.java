/*
 * Adapts ResponseCallback for callers that only want the Response2: both methods are final, drop
 * the raw request, and forward to the optional onRequestSent and the abstract onResult.
 */
package app.core;

import com.bratedex.p2tcore.entity.Response2;

public abstract class EntityCallback implements ResponseCallback<Object, Response2> {

    @Override
    public final void onRequest(Object rawRequest) {
        onRequestSent();
    }

    @Override
    public final void onResponse(Object rawRequest, Response2 response) {
        onResult(response);
    }

    public void onRequestSent() {
    }

    /**
     * 请求操作结束
     */
    public abstract void onResult(Response2 response);
}
