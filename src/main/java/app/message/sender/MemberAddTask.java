package app.message.sender;

import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.MemberListPair;
import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;

import java.util.List;

/**
 * First stage of a member add; once it completes, the members are submitted with false, and
 * MemberAddStep finishes the operation.
 */
class MemberAddTask implements ResponseCallback<List<Member>, Response2> {
    final ResponseCallback callback;
    final MemberListPair pair;
    final SenderProxy proxy;
    final List members;

    MemberAddTask(SenderProxy senderProxy, List list, ResponseCallback responseCallback, MemberListPair memberListPair) {
        this.proxy = senderProxy;
        this.members = list;
        this.callback = responseCallback;
        this.pair = memberListPair;
    }

    @Override
    public void onRequest(List<Member> list) {
        // Forwards onRequest to the caller with the pair instead of the list.
        ResponseCallback responseCallback = this.callback;
        if (responseCallback != null) {
            responseCallback.onRequest(this.pair);
        }
    }

    @Override
    public void onResponse(List<Member> list, Response2 response) {
        this.proxy.log.info("finish add");
        // The list given to this method is ignored; the list passed to the constructor is what
        // gets submitted.
        this.proxy.editTempGroup(this.members, false, new MemberAddStep(this));
    }
}
