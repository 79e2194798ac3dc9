package app.message.sender;

import com.bratedex.p2tcore.entity.MemberListPair;
import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;
import app.util2.MainHandler;

/**
 * Ends a batched sendMemberList. The caller is given success when the remaining members are sent,
 * and onRequest with the full list when that step fails.
 */
class BatchStepCallback implements ResponseCallback<MemberListPair, Response2> {
    final BatchSendCallback batchSendCallback;

    BatchStepCallback(BatchSendCallback batchSendCallback) {
        this.batchSendCallback = batchSendCallback;
    }

    @Override
    public void onRequest(MemberListPair data) {
        // Reached on a failed step, which is reported the same way as a failed first part.
        MainHandler.getInstance().post(new FailureReplyTask(batchSendCallback));
    }

    @Override
    public void onResponse(MemberListPair data, Response2 info) {
        MainHandler.getInstance().post(new SuccessReplyTask(this));
    }
}
