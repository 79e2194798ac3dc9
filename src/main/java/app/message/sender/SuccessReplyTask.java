/*
 * Posted through MainHandler by BatchStepCallback.onResponse; it gives the caller's callback the
 * original full MemberList with a code-0 Response2, and reports nothing if that callback is null.
 */
package app.message.sender;

import com.bratedex.p2tcore.entity.Response2;

class SuccessReplyTask implements Runnable {
    final BatchStepCallback batchStepCallback;

    SuccessReplyTask(BatchStepCallback batchStepCallback) {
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
