/*
 * Lazily holds a thread-safe list of groups and implements ResponseCallback.
 */
package app.call.members;

import app.core.ResponseCallback;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.Response2;

import java.util.concurrent.CopyOnWriteArrayList;

public class CallListenerHolder implements ResponseCallback<Object, Response2> {
    private CopyOnWriteArrayList<Group> listeners;

    /**
     * Synchronized so that threads racing on first access get the same list. CopyOnWriteArrayList
     * lets callers iterate while others modify it.
     */
    public synchronized CopyOnWriteArrayList<Group> getListeners() {
        if (this.listeners == null) {
            this.listeners = new CopyOnWriteArrayList<>();
        }
        return this.listeners;
    }

    @Override
    public void onResponse(Object request, Response2 response) {

    }

    @Override
    public void onRequest(Object req) {

    }
}
