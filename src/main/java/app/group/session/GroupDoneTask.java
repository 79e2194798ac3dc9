/*
 * Reports a finished batch to the collector's callback with its arg: Response2(0) if the failure
 * list is empty, otherwise Response2(1).
 */
package app.group.session;

import com.bratedex.p2tcore.entity.Response2;

 class GroupDoneTask implements Runnable {
final GroupCollector collector;

 GroupDoneTask(GroupCollector collector) {
 this.collector = collector;
}

@Override
public void run() {
 if (collector.failures.size() == 0) {
collector.callback.onResponse(collector.arg, new Response2(0));
} else {
 collector.callback.onResponse(collector.arg, new Response2(1));
}
 }
}
