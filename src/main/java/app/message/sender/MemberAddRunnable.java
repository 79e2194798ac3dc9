package app.message.sender;

import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;

/**
 * Posted by MemberAddStep so the final onResponse reaches the caller on the main handler.
 */
class MemberAddRunnable implements Runnable {
    final MemberAddStep step;

    MemberAddRunnable(MemberAddStep memberAddStep) {
        this.step = memberAddStep;
    }

    @Override
    public void run() {
        MemberAddTask memberAddTask = this.step.task;
        ResponseCallback responseCallback = memberAddTask.callback;
        if (responseCallback != null) {
            responseCallback.onResponse(memberAddTask.pair, new Response2(0));
        }
    }
}
