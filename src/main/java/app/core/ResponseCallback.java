/*
 * Callback with a request-stage hook and a response hook that receives both the request and its
 * reply.
 */
package app.core;

public interface ResponseCallback<C, R> {

    void onRequest(C request);

    void onResponse(C request, R response);
}
