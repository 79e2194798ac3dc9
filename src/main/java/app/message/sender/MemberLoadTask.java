package app.message.sender;

import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.Response2;

import app.api.PocApi;
import app.core.ResponseCallback;
import app.net.api.model.GrpResp;
import app.net.http.request.Consumer;
import app.util2.MainHandler;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the group list, stores it, and when loadMembers is set loads every group's members in
 * parallel.
 */
class MemberLoadTask extends Consumer<GrpResp> {
    final SenderProxy proxy;
    final ResponseCallback callback;
    final Object argument;
    final boolean loadMembers;

    MemberLoadTask(SenderProxy senderProxy, int requestThread, int responseThread, ResponseCallback responseCallback, Object argument, boolean loadMembers) {
        super(requestThread, responseThread);
        this.proxy = senderProxy;
        this.callback = responseCallback;
        this.argument = argument;
        this.loadMembers = loadMembers;
    }

    private void notifyStart() {
        proxy.session.getListener().onObjectEvent(0, null);
    }

    private static void notifyResult(ResponseCallback responseCallback, Object argument) {
        responseCallback.onRequest(argument);
    }

    private void notifyEnd() {
        proxy.session.getListener().onLegacyEvent(0, null);
    }

    private static void notifyDone(ResponseCallback responseCallback, Object argument) {
        responseCallback.onResponse(argument, new Response2(0));
    }

    private static void notifySuccess(ResponseCallback responseCallback, Object argument) {
        responseCallback.onRequest(argument);
    }

    @Override
    public void onFailure() {
        super.onFailure();
        if (this.callback != null) {
            MainHandler.getInstance().post(() -> notifySuccess(this.callback, this.argument));
        }
    }

    @Override
    public void accept(GrpResp grpResp) {
        ResponseCallback responseCallback;
        // A non-zero reply code is reported the same way as a failure, and stored groups are left
        // unchanged.
        if (grpResp.code != 0) {
            if (this.callback != null) {
                MainHandler.getInstance().post(() -> notifyResult(this.callback, this.argument));
                return;
            }
            return;
        }
        ArrayList<Group> groups = grpResp.toGroups();
        // Drop groups that are no longer listed, then store the current ones
        for (Group group : this.proxy.session.getSortedGroups()) {
            if (!groups.contains(group)) {
                this.proxy.session.removeGroup(group);
            }
        }
        for (Group group : groups) {
            this.proxy.session.updateGroup(group);
        }
        MainHandler.getInstance().post(() -> notifyStart());
        MainHandler.getInstance().post(() -> notifyEnd());
        // An empty list returns here, because with no steps the completion callback would never
        // fire.
        if (!this.loadMembers || groups.size() == 0) {
            responseCallback = this.callback;
            if (responseCallback != null) {
                MainHandler.getInstance().post(() -> notifyDone(responseCallback, this.argument));
                return;
            }
            return;
        }
        // Members are loaded for the stored groups after the save, and each group's members are
        // cleared before its request.
        ArrayList<Group> storedGroups = this.proxy.session.getSortedGroups();
        int size = storedGroups.size();
        CopyOnWriteArrayList succeeded = new CopyOnWriteArrayList();
        CopyOnWriteArrayList failed = new CopyOnWriteArrayList();
        for (Group group : storedGroups) {
            group.clearMembers();
            // The arguments 2, 2 choose the request and response threads; 2 selects the IO
            // dispatcher, as uploadFile shows.
            PocApi.getInstance().fetchMemberList(group.getId(), new MemberLoadStep(this, 2, 2, succeeded, group, failed, size));
        }
    }
}
