/*
 * A ResponseCallback that also reports progress as a double through onProgress.
 */
package app.core;

public interface ProgressCallback<C, R> extends ResponseCallback<C, R> {

    @Override
    void onRequest(C request);

    @Override
    void onResponse(C request, R response);

    void onProgress(double progress);
}
