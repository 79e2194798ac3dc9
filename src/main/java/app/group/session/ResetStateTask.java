/*
 * Sends code 2 to the registry listener's onStateChange, onLegacyEvent and onObjectEvent, in that
 * order, on the main handler.
 */
package app.group.session;

 class ResetStateTask implements Runnable {
final OperationCallback operation;

 ResetStateTask(OperationCallback operation) {
 this.operation = operation;
}

@Override
public void run() {
 operation.signalService.registry.getListener().onStateChange(2);
 operation.signalService.registry.getListener().onLegacyEvent(2, null);
 operation.signalService.registry.getListener().onObjectEvent(2, null);
}
 }
