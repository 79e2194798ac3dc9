/*
 * Observer that RequestTask also feeds progress values, as fractions from the HTTP client.
 */
package app.net.request;

public interface ProgressObserver<T> extends Observer<T> {
    void onProgress(double progress);
}
