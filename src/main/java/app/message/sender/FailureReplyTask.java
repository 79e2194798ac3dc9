package app.message.sender;

/**
 * Posted to the main thread. Reports the full original MemberList back through onRequest when the
 * first part or the remaining members fail to send.
 */
class FailureReplyTask implements Runnable {
    final BatchSendCallback batchSendCallback;

    FailureReplyTask(BatchSendCallback batchSendCallback) {
        this.batchSendCallback = batchSendCallback;
    }

    @Override
    public void run() {
        if (this.batchSendCallback.callback != null) {
            this.batchSendCallback.callback.onRequest(this.batchSendCallback.memberList);
        }
    }
}
