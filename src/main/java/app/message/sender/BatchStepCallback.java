package app.message.sender;

import com.bratedex.p2tcore.entity.MemberListPair;
import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;
import app.util2.MainHandler;

/**
 * Ends a batched sendMemberList. Whether or not the remaining members are sent, the caller is
 * given success.
 */
class BatchStepCallback implements ResponseCallback<MemberListPair, Response2> {
    final BatchSendCallback batchSendCallback;

    BatchStepCallback(BatchSendCallback batchSendCallback) {
        this.batchSendCallback = batchSendCallback;
    }

    @Override
    public void onRequest(MemberListPair data) {
        // This is reached on a failed step, yet it still reports success.
        MainHandler.getInstance().post(new SuccessReplyAltTask(this));
    }

    @Override
    public void onResponse(MemberListPair data, Response2 info) {
        MainHandler.getInstance().post(new SuccessReplyTask(this));
    }
}
