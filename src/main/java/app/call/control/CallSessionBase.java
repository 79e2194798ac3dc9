/*
 * Holds the server config, session store, sender proxy, event handler and PTT controller it is
 * given, and registers the subclass's call listener with the event handler. createEventListener
 * runs inside this constructor, after these fields are assigned but before any subclass field
 * initializers.
 */
package app.call.control;

import app.message.sender.PttController;
import app.message.sender.SenderProxy;
import app.message.sender.ServerConfig;
import app.message.sender.SessionEventHandler;
import app.message.sender.SessionStore;

public abstract class CallSessionBase {

    protected ServerConfig settings;
    public SessionStore registry;
    protected SenderProxy channel;
    protected SessionEventHandler engine;
    protected PttController store;

    public CallSessionBase(ServerConfig settings, SessionStore sessionStore, SenderProxy sender, SessionEventHandler dispatcher, PttController channelController) {
        this.settings = settings;
        this.registry = sessionStore;
        this.channel = sender;
        this.engine = dispatcher;
        this.store = channelController;
        dispatcher.setCallListener(createEventListener());
    }

    protected abstract SessionEventHandler.CallListener createEventListener();
}
