/*
 * Keeps a SessionStore and installs on it the ProxyListener the subclass creates during this
 * constructor.
 */
package app.call.control;

import app.message.sender.SessionStore;

public abstract class CallStateBinder {
    protected SessionStore stateHolder;

    public CallStateBinder(SessionStore holder) {
        this.stateHolder = holder;
        holder.setListener(createListener());
    }

    protected abstract SessionStore.ProxyListener createListener();
}
