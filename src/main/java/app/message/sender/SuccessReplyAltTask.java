/*
 * Runnable that reports a finished batched member-list send: it hands the caller's callback the
 * original full MemberList with a code-0 Response2, and does nothing when that callback is null.
 */
package app.message.sender;

import com.bratedex.p2tcore.entity.Response2;

/**
 * Reports the same success as SuccessReplyTask.
 */
class SuccessReplyAltTask implements Runnable {
    final BatchStepCallback batchStepCallback;

    SuccessReplyAltTask(BatchStepCallback batchStepCallback) {
        this.batchStepCallback = batchStepCallback;
    }

    @Override
    public void run() {
        if (batchStepCallback.batchSendCallback.callback != null) {
            batchStepCallback.batchSendCallback.callback.onResponse(
                    batchStepCallback.batchSendCallback.memberList,
                    new Response2(0));
        }
    }
}
