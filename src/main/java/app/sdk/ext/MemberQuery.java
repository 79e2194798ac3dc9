package app.sdk.ext;

import app.call.control.CallStateBinder;
import app.message.sender.SessionStore;
import com.bratedex.p2tcore.entity.GpsData;
import com.bratedex.p2tcore.entity.GpsParcel;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.Member;

import java.util.ArrayList;

/**
 * 组成员和数据快照查询管理类。
 * <p>
 * 继承 CallStateBinder，提供对 session、member、localUser 等数据的查询接口。
 * <p>
 * 同时也进行监听，便于应用层处理一些数据变更逻辑。
 */
public class MemberQuery extends CallStateBinder {

    /**
     * Set only through setListener; stays null until then, and events arriving before that are
     * dropped.
     */
    private MemberListener listener;

    public interface MemberListener {
        void onStateChange(int state);

        void onGpsChanged(Member member, GpsData oldPos, GpsData newPos);
    }

    public MemberQuery(SessionStore proxy) {
        super(proxy);
    }

    @Override
    protected SessionStore.ProxyListener createListener() {
        return new SessionStore.ProxyListener() {
            // Only state changes and GPS changes reach MemberListener; every other proxy event is
            // deliberately ignored.
            @Override
            public void onStateChange(int state) {
                MemberListener ml = listener;
                if (ml != null)
                    ml.onStateChange(state);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onCode(int code) {

            }

            @Override
            public void onObjectEvent(int what, Object data) {

            }

            @Override
            public void onTextEvent(int what, String data) {

            }

            @Override
            public void onNumberEvent(int what, long data) {

            }

            @Override
            public void onLongEvent(int what, long data) {

            }

            @Override
            public void onTimedEvent(int what, long data) {

            }

            @Override
            public void onStringEvent(int what, String data) {

            }

            @Override
            public void onMemberGps(Member member, GpsParcel pos) {

            }

            @Override
            public void onGpsChanged(Member member, GpsParcel oldPos, GpsParcel newPos) {
                // 将 GpsParcel 转为 GpsData 后转发给应用层
                GpsData oldGpsData = null;
                // A null position stays null instead of becoming an empty GpsData, so the
                // application can tell a missing position apart.
                if (oldPos != null) {
                    oldGpsData = new GpsData();
                    // Each GpsData is a new object filled by copyFrom, so the listener receives
                    // objects separate from the parcels.
                    oldGpsData.copyFrom(oldPos);
                }
                GpsData newGpsdata = null;
                if (newPos != null) {
                    newGpsdata = new GpsData();
                    newGpsdata.copyFrom(newPos);
                }
                // The listener is read once into a local so it cannot become null between the
                // check and the call.
                MemberListener memberListener = listener;
                if (memberListener != null) {
                    memberListener.onGpsChanged(member, oldGpsData, newGpsdata);
                }
            }

            @Override
            public void onEventData(int what, String extra, Object data) {

            }

            @Override
            public void onLegacyEvent(int what, Object obj) {

            }
        };
    }

    public Group findSession(String gid) {
        return stateHolder.getGroup(gid);
    }

    public ArrayList<Group> getSessions() {
        return stateHolder.getSortedGroups();
    }

    public LocalUser getInfo() {
        return stateHolder.getSettings();
    }

    public Member findMember(String gid) {
        return stateHolder.getMember(gid);
    }

    @Deprecated
    public ArrayList<Member> getMembersOld() {
        // Kept for older callers; getAllMembers reads a different list from stateHolder.
        return stateHolder.getAllMembers();
    }

    public ArrayList<Member> getMembersBy(String gid) {
        return stateHolder.getMembersOf(gid);
    }

    public ArrayList<Member> getAllMembers() {
        return stateHolder.getCurrentMemberList();
    }


    /**
     * The count returned here is whatever stateHolder.getMyRole returns.
     */
    public int getMemberCount() {
        return stateHolder.getMyRole();
    }

    public void setListener(MemberListener l) {
        this.listener = l;
    }

}
