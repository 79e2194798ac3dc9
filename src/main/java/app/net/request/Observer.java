/*
 * Receives a request's lifecycle: onStart, then either onNext followed by onComplete, or onError.
 */
package app.net.request;

public interface Observer<T> {

    void onStart();

    void onNext(T result);

    void onError(Throwable t);

    void onComplete();

}
