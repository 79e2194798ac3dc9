package app.message.sender;

import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;
import app.util2.MainHandler;

import java.util.List;

/**
 * Second stage of a member add: passes the submit result on to the original callback together with
 * the pair.
 */
class MemberAddStep implements ResponseCallback<List<Member>, Response2> {
    final MemberAddTask task;

    MemberAddStep(MemberAddTask memberAddTask) {
        this.task = memberAddTask;
    }

    @Override
    public void onRequest(List<Member> list) {
        // Reports onRequest to the caller with the pair instead of the member list.
        MemberAddTask memberAddTask = this.task;
        ResponseCallback responseCallback = memberAddTask.callback;
        if (responseCallback != null) {
            responseCallback.onRequest(memberAddTask.pair);
        }
    }

    @Override
    public void onResponse(List<Member> list, Response2 response) {
        // Completion is posted through MemberAddRunnable, not called on this thread.
        this.task.proxy.log.info("finish remove");
        MainHandler.getInstance().post(new MemberAddRunnable(this));
    }
}
