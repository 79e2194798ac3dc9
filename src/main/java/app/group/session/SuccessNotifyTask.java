/*
 * Passes Response2(0) and the operation's arg to its callback, from the main handler after
 * onResponse.
 */
package app.group.session;

import com.bratedex.p2tcore.entity.Response2;

 class SuccessNotifyTask implements Runnable {
final OperationCallback operation;

 SuccessNotifyTask(OperationCallback operation) {
 this.operation = operation;
}

@Override
public void run() {
 operation.callback.onResponse(operation.arg, new Response2(0));
}
 }
