package app.message.sender;

import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.Response2;

import app.call.members.CallListenerHolder;
import app.core.ResponseCallback;
import app.util2.MainHandler;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replaces stored groups with the received list, then optionally loads each group's members
 * through GroupSyncStep.
 */
class GroupSyncTask extends CallListenerHolder {
    final ResponseCallback callback;
    final Object argument;
    final SenderProxy proxy;
    final boolean withMembers;

    GroupSyncTask(SenderProxy senderProxy, boolean withMembers, ResponseCallback responseCallback, Object argument) {
        this.proxy = senderProxy;
        this.withMembers = withMembers;
        this.callback = responseCallback;
        this.argument = argument;
    }

    private static void notifyResult(ResponseCallback responseCallback, Object argument) {
        responseCallback.onResponse(argument, new Response2(0));
    }

    private void notifyStart() {
        this.proxy.session.getListener().onObjectEvent(0, null);
    }

    private void notifyEnd() {
        this.proxy.session.getListener().onLegacyEvent(0, null);
    }

    @Override
    public void onRequest(Object obj) {
        super.onRequest(obj);
        ResponseCallback responseCallback = this.callback;
        if (responseCallback != null) {
            responseCallback.onRequest(this.argument);
        }
    }

    @Override
    public void onResponse(Object obj, Response2 response) {
        super.onResponse(obj, response);
        // The received group list is what the superclass holds as listeners.
        List listeners = getListeners();
        // Drop groups that are no longer listed, then store the current ones
        for (Group group : this.proxy.session.getSortedGroups()) {
            if (!listeners.contains(group)) {
                this.proxy.session.removeGroup(group);
            }
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            this.proxy.session.updateGroup((Group) it.next());
        }
        // Start and end are posted back to back, bracketing the group list refresh, not the member
        // loads.
        MainHandler.getInstance().post(() -> notifyStart());
        MainHandler.getInstance().post(() -> notifyEnd());
        List groups = this.proxy.session.getSortedGroups();
        CopyOnWriteArrayList failed = new CopyOnWriteArrayList();
        CopyOnWriteArrayList succeeded = new CopyOnWriteArrayList();
        // Without member loading, the caller gets onResponse right after the groups are saved.
        if (!this.withMembers) {
            if (this.callback != null) {
                MainHandler.getInstance().post(() -> notifyResult(this.callback, this.argument));
                return;
            }
            return;
        }
        // With zero stored groups no step is created, so the callback is never called on this
        // path.
        Iterator groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            Group group = (Group) groupIterator.next();
            // The size is read once, so every step compares its counts against the same total.
            this.proxy.sendGroupNotice(group, new GroupSyncStep(this, group, failed, group, succeeded, groups.size()));
        }
    }
}
