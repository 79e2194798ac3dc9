/*
 * Hands the wrapped operation's arg to its callback's onRequest when the main handler runs it.
 */
package app.group.session;

 class CancelNotifyTask implements Runnable {
final OperationCallback operation;

 CancelNotifyTask(OperationCallback operation) {
 this.operation = operation;
}

@Override
public void run() {
 operation.callback.onRequest(operation.arg);
}
 }
