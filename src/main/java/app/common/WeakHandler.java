package app.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its target through a weak reference
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> mReference;

    public WeakHandler(T reference) {
        // Only a weak reference is kept, so a message still queued does not hold the target in
        // memory.
        mReference = new WeakReference<T>(reference);
    }

    @Override
    public void handleMessage(Message msg) {
        final T reference = mReference.get();
        // Once the target has been collected, the message is dropped silently instead of being
        // dispatched with a null target.
        if (reference != null) {
            dispatchMessage(reference, msg);
        }
    }

    /**
     * 處理訊息
     * 
     * @param reference 仍然存活的持有對象
     * @param msg       收到的訊息
     */
    protected abstract void dispatchMessage(T reference, Message msg);
}
