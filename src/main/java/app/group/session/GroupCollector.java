/*
 * Tallies replies to a batch of group queries. onRequest adds the item to the shared success list
 * and onResponse adds it to the shared failure list, each under the failure list's lock. When both
 * lists together reach the number of group calls, both are emptied and a result task is posted to
 * the main handler.
 */
package app.group.session;

import com.bratedex.p2tcore.entity.GroupItem;
import com.bratedex.p2tcore.entity.Response2;

import app.core.ResponseCallback;
import app.util2.MainHandler;

import java.util.ArrayList;
import java.util.List;

class GroupCollector implements ResponseCallback<GroupItem, Response2> {
 final ArrayList failures;
final ArrayList successes;
 final List groupCalls;
 final ResponseCallback callback;
final Object arg;

 GroupCollector(SignalService signalService, ArrayList failures, ArrayList successes, List groupCalls, ResponseCallback callback, Object arg) {
 this.failures = failures;
this.successes = successes;
 this.groupCalls = groupCalls;
 this.callback = callback;
this.arg = arg;
 }

@Override
public void onRequest(GroupItem groupItem) {
 synchronized (failures) {
 successes.add(groupItem);
}
 // Example: with three group calls, two successes and one failure, the third reply brings the sum
 // to 3 and triggers the post.
 if (failures.size() + successes.size() == groupCalls.size()) {
failures.clear();
 successes.clear();
 MainHandler.getInstance().post(new GroupDoneTask(this));
}
 }

 @Override
public void onResponse(GroupItem groupItem, Response2 response2) {
 synchronized (failures) {
 failures.add(groupItem);
}
 if (failures.size() + successes.size() == groupCalls.size()) {
failures.clear();
 successes.clear();
 MainHandler.getInstance().post(new GroupFailureTask(this));
}
 }
}
