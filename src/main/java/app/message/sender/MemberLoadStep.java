package app.message.sender;

import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;
import app.net.api.model.ClientResp;
import app.net.http.request.Consumer;
import app.util2.MainHandler;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles the member-list reply for one group; the steps of a run share the succeeded and failed
 * lists and the total.
 */
class MemberLoadStep extends Consumer<ClientResp> {
    final MemberLoadTask task;
    final CopyOnWriteArrayList succeeded;
    final Group group;
    final CopyOnWriteArrayList failed;
    final int total;

    MemberLoadStep(MemberLoadTask memberLoadTask, int requestThread, int responseThread, CopyOnWriteArrayList succeeded, Group group, CopyOnWriteArrayList failed, int total) {
        super(requestThread, responseThread);
        this.task = memberLoadTask;
        this.succeeded = succeeded;
        this.group = group;
        this.failed = failed;
        this.total = total;
    }

    private void notifyEnd() {
        task.proxy.session.getListener().onLegacyEvent(0, null);
    }

    private static void notifyResult(ResponseCallback responseCallback, Object argument) {
        responseCallback.onResponse(argument, new Response2(0));
    }

    private void notifyItemAdded(Group group) {
        task.proxy.session.getListener().onError(group.getId());
    }

    private static void notifyItemDone(ResponseCallback responseCallback, Object argument) {
        responseCallback.onResponse(argument, new Response2(0));
    }

    @Override
    public void onFailure() {
        super.onFailure();
        this.failed.add(this.group);
        // Only the last group to finish reports back to the caller
        if (this.succeeded.size() + this.failed.size() != this.total || this.task.callback == null) {
            return;
        }
        // If some groups loaded, the report is onResponse, posted to the main handler; if every
        // group failed, it is onRequest on the current thread.
        if (this.succeeded.size() > 0) {
            final MemberLoadTask memberLoadTask = this.task;
            MainHandler.getInstance().post(() -> notifyItemDone(memberLoadTask.callback, memberLoadTask.argument));
            return;
        }
        ResponseCallback responseCallback = this.task.callback;
        responseCallback.onRequest(this.task.argument);
    }

    @Override
    public void accept(ClientResp clientResp) {
        // The group counts as succeeded as soon as any reply arrives, even when the reply code is
        // not 0.
        this.succeeded.add(this.group);
        if (clientResp.code == 0) {
            ArrayList<Member> members = clientResp.toMembers();
            this.task.proxy.log.info("members:" + members);
            for (Member member : members) {
                // Only members that mergeMember returns (non-null) are added, keyed by msid.
                Member mergeMember = this.task.proxy.session.updateMember(member, this.group.getId());
                if (mergeMember != null) {
                    this.group.getMembers().put(mergeMember.getMsid(), mergeMember);
                }
            }
        }
        MainHandler.getInstance().post(() -> notifyItemAdded(this.group));
        // On the last reply the result and end events are posted; the end event goes out even with
        // no callback.
        if (this.succeeded.size() + this.failed.size() == this.total) {
            if (this.task.callback != null) {
                ResponseCallback callback = this.task.callback;
                Object argument = this.task.argument;
                MainHandler.getInstance().post(() -> notifyResult(callback, argument));
            }
            MainHandler.getInstance().post(() -> notifyEnd());
        }
    }
}
