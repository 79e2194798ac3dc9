/*
 * Observer with default handlers so subclasses only need onNext; by default, errors print their
 * stack trace.
 */
package app.net.request;

public abstract class ObserverAdapter<T> implements Observer<T> {

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public abstract void onNext(T result);
}
