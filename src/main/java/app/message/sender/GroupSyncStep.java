package app.message.sender;

import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.Response2;

import app.call.members.MemberHolder;
import app.core.ResponseCallback;
import app.util2.MainHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One per-group listener created by GroupSyncTask; all steps of a run share the same failed and
 * succeeded lists and total, so the last one to finish sees the full count.
 */
class GroupSyncStep extends MemberHolder {
    final GroupSyncTask task;
    final CopyOnWriteArrayList failed;
    final Group group;
    final CopyOnWriteArrayList succeeded;
    final int total;

    /**
     * The owner goes to the superclass and the group is the one recorded in the shared lists;
     * GroupSyncTask passes the same group for both.
     */
    GroupSyncStep(GroupSyncTask task, Group owner, CopyOnWriteArrayList failed, Group group, CopyOnWriteArrayList succeeded, int total) {
        super(owner);
        this.task = task;
        this.failed = failed;
        this.group = group;
        this.succeeded = succeeded;
        this.total = total;
    }

    private void notifyEnd() {
        this.task.proxy.session.getListener().onLegacyEvent(0, null);
    }

    private static void notifyItemDone(ResponseCallback responseCallback, Object argument) {
        responseCallback.onResponse(argument, new Response2(0));
    }

    private void notifyItemAdded(Group group) {
        this.task.proxy.session.getListener().onError(group.getId());
    }

    private static void notifyResult(ResponseCallback responseCallback, Object argument) {
        responseCallback.onResponse(argument, new Response2(0));
    }

    @Override
    public void onRequest(Object obj) {
        // Records success for this group; the caller is told only when success and failure counts
        // reach total.
        super.onRequest(obj);
        this.succeeded.add(this.group);
        // Only the last group to finish reports back to the caller
        if (this.succeeded.size() + this.failed.size() != this.total || this.task.callback == null) {
            return;
        }
        // Any earlier failure turns the final report into onResponse, posted to the main handler.
        if (this.failed.size() > 0) {
            final GroupSyncTask task = this.task;
            ResponseCallback callback = task.callback;
            Object argument = task.argument;
            MainHandler.getInstance().post(() -> notifyItemDone(callback, argument));
            return;
        }
        ResponseCallback responseCallback = this.task.callback;
        // All groups succeeded, so onRequest is called directly on the current thread, not posted.
        responseCallback.onRequest(this.task.argument);
    }

    @Override
    public void onResponse(Object obj, Response2 response) {
        super.onResponse(obj, response);
        this.failed.add(this.group);
        MainHandler.getInstance().post(() -> notifyItemAdded(this.group));
        // Unlike onRequest, the end event is posted even when there is no callback.
        if (this.failed.size() + this.succeeded.size() == this.total) {
            if (this.task.callback != null) {
                ResponseCallback callback = this.task.callback;
                Object argument = this.task.argument;
                MainHandler.getInstance().post(() -> notifyResult(callback, argument));
            }
            MainHandler.getInstance().post(() -> notifyEnd());
        }
    }
}
