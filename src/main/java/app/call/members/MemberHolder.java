/*
 * Pairs a group owner with a lazily created member list and implements ResponseCallback.
 */
package app.call.members;

import app.core.ResponseCallback;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.Response2;

import java.util.concurrent.CopyOnWriteArrayList;

public class MemberHolder implements ResponseCallback<Object, Response2> {
    private Group owner;
    private CopyOnWriteArrayList<Member> members;

    public MemberHolder() {

    }

    public MemberHolder(Group owner) {
        this.owner = owner;
    }

    /**
     * Never returns null: when no owner was given, a new Group is created once and kept.
     */
    public Group getOwner() {
        if (this.owner == null) {
            this.owner = new Group();
        }
        return this.owner;
    }

    @Deprecated
    public synchronized CopyOnWriteArrayList<Member> getMembers() {
        if (this.members == null) {
            this.members = new CopyOnWriteArrayList<>();
        }
        return this.members;
    }

    @Override
    public void onResponse(Object request, Response2 response) {

    }

    @Override
    public void onRequest(Object req) {

    }
}
