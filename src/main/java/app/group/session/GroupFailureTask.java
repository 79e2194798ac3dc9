/*
 * Reports a batch completed by a failure reply to the collector's callback, always with
 * Response2(0).
 */
package app.group.session;

import com.bratedex.p2tcore.entity.Response2;

 class GroupFailureTask implements Runnable {
final GroupCollector collector;

 GroupFailureTask(GroupCollector collector) {
 this.collector = collector;
}

@Override
public void run() {
 collector.callback.onResponse(collector.arg, new Response2(0));
}
 }
