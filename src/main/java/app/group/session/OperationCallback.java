/*
 * Adapts a caller's callback for the current-group query. Both callbacks first run MemberHolder's
 * handling. onRequest then posts CancelNotifyTask. onResponse stores getOwner() in the service
 * registry, posts ResetStateTask if the registry's current group has members, and then posts
 * SuccessNotifyTask. A null callback skips only the notifications.
 */
package app.group.session;

import com.bratedex.p2tcore.entity.Response2;

import app.call.members.MemberHolder;
import app.core.ResponseCallback;
import app.util2.MainHandler;

class OperationCallback extends MemberHolder {
    final SignalService signalService;
    final ResponseCallback callback;
    final Object arg;

    OperationCallback(SignalService signalService, ResponseCallback callback, Object arg) {
        this.signalService = signalService;
        this.callback = callback;
        this.arg = arg;
    }

    @Override
    public void onRequest(Object o) {
        super.onRequest(o);
        if (callback != null) MainHandler.getInstance().post(new CancelNotifyTask(this));
    }

    @Override
    public void onResponse(Object o, Response2 response2) {
        super.onResponse(o, response2);
        signalService.registry.updateGroup(getOwner());
        if (signalService.registry.getCurrentGroup().getMembers().size() > 0) MainHandler.getInstance().post(new ResetStateTask(this));
        if (callback != null) MainHandler.getInstance().post(new SuccessNotifyTask(this));
    }
}
