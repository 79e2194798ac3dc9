/*
 * Callback for the first part of a split sendMemberList. If the first part fails, it posts
 * FailureReplyTask, which reports the full original list. If it succeeds, it sends the held
 * remaining members through sendMemberListPair as primary members, and BatchStepCallback decides
 * the final result. The fields keep what those later tasks read.
 */
package app.message.sender;

import com.bratedex.p2tcore.entity.MemberList;
import com.bratedex.p2tcore.entity.MemberListPair;
import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;
import app.util2.MainHandler;

import java.util.ArrayList;

class BatchSendCallback implements ResponseCallback<MemberList, Response2> {
    final SenderProxy senderProxy;
    final ArrayList remaining;
    final ResponseCallback callback;
    final MemberList memberList;

    BatchSendCallback(SenderProxy senderProxy, ArrayList remaining, ResponseCallback callback, MemberList memberList) {
        this.senderProxy = senderProxy;
        this.remaining = remaining;
        this.callback = callback;
        this.memberList = memberList;
    }

    @Override
    public void onRequest(MemberList data) {
        MainHandler.getInstance().post(new FailureReplyTask(this));
    }

    @Override
    public void onResponse(MemberList data, Response2 info) {
        MemberListPair wrapper = new MemberListPair();
        wrapper.setPrimaryMembers(this.remaining);
        this.senderProxy.sendMemberListPair(wrapper, new BatchStepCallback(this));
    }
}
