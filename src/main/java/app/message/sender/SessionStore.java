/*
 * Keeps the in-memory session model: groups, members and GPS fixes keyed by id in concurrent maps,
 * the local user's settings, the current group, and a list of pending CallbackRequests. Network
 * updates arrive through updateGroup, updateMember, removeMember, removeGroup and updateGps, which
 * mostly merge into existing objects so that references held elsewhere stay current. Changes the
 * UI must see are posted to the main thread and reported through the ProxyListener's onCode or
 * onError. Pending requests are added, matched by session id and expired while holding the lock
 * array; map reads do not take it. setListener must be called before any update that posts a
 * notification, because the posted runnables call getListener() directly.
 */
package app.message.sender;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bratedex.p2tcore.entity.GpsParcel;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.SessionGroup;

import app.core.AppState;
import app.core.ResponseCallback;
import app.api.PocApi;
import app.net.http.request.Consumer;
import app.net.api.model.BaseResp2;
import app.net.api.model.ClientResp;
import app.net.api.model.UploadMsFlowInfo;
import app.p2t.db.DbManager;
import app.util2.DateFormats;
import app.util2.MainHandler;
import app.util2.Utils2;
import app.util.log.Logger;
import app.net.request.CallbackRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public class SessionStore {
    private final Logger log = Logger.getLogger("DataProxy");
    /**
     * Requests waiting for a reply or a timeout; the request methods add and remove them under
     * lock, and reset clears the list directly.
     */
    private CopyOnWriteArrayList<CallbackRequest> listeners = new CopyOnWriteArrayList<>();
    private ConcurrentHashMap<String, Group> groups = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Member> members = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, GpsParcel> gpsParcels = new ConcurrentHashMap<>();
    /**
     * The local user's own profile together with the id and name of the user's group; reset
     * replaces it with a fresh LocalUser.
     */
    private LocalUser settings = new LocalUser();
    /**
     * Only reset touches this field in this class, replacing it with a fresh SessionGroup.
     */
    protected SessionGroup tempGroup = new SessionGroup();
    /**
     * Starts as an empty SessionGroup and is rebuilt by setCurrentGroup; getMyRole, and through it
     * isLoggedIn, reads its id.
     */
    protected SessionGroup currentGroup = new SessionGroup();
    protected int state;
    protected boolean connected;
    private ProxyListener proxyListener;
    /**
     * Empty until generateTempId runs; getDefaultKeys returns it as the first key.
     */
    private String tempId = "";
    /**
     * Zero-length array used only as the monitor for the request list.
     */
    private byte[] lock = new byte[]{};

    public SessionStore() {

    }


    public void setListener(ProxyListener proxyListener) {
        this.proxyListener = proxyListener;
    }

    public ProxyListener getListener() {
        return proxyListener;
    }

    /**
     * Builds "temp-" followed by a UUID with its dashes removed: 5 + 32 = 37 characters.
     */
    public void generateTempId() {
        tempId = "temp-" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Sends one FlowData record stamped with the current date, main set to 1 and the SIM serial
     * read through AppState's context, so AppState must be initialized first; the reply is only
     * logged.
     */
    public void uploadMsInfo() {
        UploadMsFlowInfo.FlowData flowData = new UploadMsFlowInfo.FlowData();
        flowData.date = DateFormats.getDateFormat().format(new Date());
        flowData.main = 1;
        flowData.iccid = Utils2.getSimSerial(AppState.getAppContext());
        ArrayList<UploadMsFlowInfo.FlowData> data = new ArrayList<>();
        data.add(flowData);
        PocApi.getInstance().submitBatch(data, new Consumer<BaseResp2>() {
            @Override
            public void accept(BaseResp2 result) {
                log.debug("uploadMsInfo:" + result);
            }
        });
    }

    public boolean isCurrentMember(String msid) {
        return (currentGroup != null && currentGroup.getMembers().get(msid) != null);
    }

    /**
     * When getMyRole is nonzero, returns the pair {tempId, ""}; otherwise builds a Group from the
     * settings' group id and name and returns its keys.
     */
    public String[] getActiveIds() {
        if (this.isLoggedIn()) {
            //当前在群里面。
            return getDefaultKeys();
        } else {
            return new Group(settings.getGroupId(), settings.getGroupName()).getKeys();
        }
    }

    /**
     * Clears all maps, pending requests and settings, and sets connected to false and state to 0;
     * currentGroup, tempId and proxyListener survive, and dropped requests get no callback.
     */
    public void reset() {
        listeners.clear();
        groups.clear();
        members.clear();
        gpsParcels.clear();
        settings = new LocalUser();
        tempGroup = new SessionGroup();
        connected = false;
        state = 0;
        // The SMS table is cleared only when DbManager reports an open transaction.
        if (DbManager.getInstance().isInTransaction()) {
            DbManager.getInstance().getSmsTableService().clear();
        }
    }


    /**
     * The two keys are tempId first and an empty string second; setCurrentGroup stamps this pair
     * onto each new current group.
     */
    protected String[] getDefaultKeys() {
        return new String[]{tempId, ""};
    }


    /**
     * Removes msid from the global member map and from each group that lists it; only groups that
     * actually lost the member post onError(groupId) on the main thread.
     */
    public void removeMember(String msid) {
        members.remove(msid);
        for (Group group : groups.values()) {
            Member remove = group.getMembers().remove(msid);
            if (remove != null) {
                MainHandler.getInstance().post(() -> notifyGroupUpdated(group));
            }
        }
    }

    /**
     * An existing group keeps its object and member map, and only name, type, fid, seqNum and
     * color are copied in; a new group is stored as given. Returns the previous, now updated,
     * object, or null when the group was new or g is null.
     */
    public Group updateGroup(Group g) {
        if (g != null) {
            Group oldGroup = groups.get(g.getId());
            if (oldGroup != null) {
                oldGroup.setName(g.getName());
                oldGroup.setType(g.getType());
                oldGroup.setFid(g.getFid());
                oldGroup.setSeqNum(g.getSeqNum());
                oldGroup.setColor(g.getColor());
            } else {
                groups.put(g.getId(), g);
            }
            // For the user's own group the stored name follows the update, but onCode(4) is posted
            // only when the name really differs: an update from "A" to "A" posts nothing.
            if (settings.getGroupId().equals(g.getId())) {
                String groupName = settings.getGroupName();
                settings.setGroupName(g.getName());
                if (!groupName.equals(g.getName())) {
                    MainHandler.getInstance().post(() -> notifyCurrentGroupChanged());
                }
            }
            return oldGroup;
        } else {
            return null;
        }
    }

    /**
     * Three paths: a known member is updated in place and returned; an unknown member is stored
     * and returned; an update for the local user's own msid goes into settings instead and returns
     * null.
     */
    public Member updateMember(Member updateMember, String actionCode) {
        if (!settings.getMsid().equals(updateMember.getMsid())) {
            Member oldMember = this.members.get(updateMember.getMsid());
            if (oldMember != null) {
                // With a null actionCode only msType and online are refreshed; call settings,
                // name, group and head URL stay unchanged.
                if (actionCode != null) {
                    for (Map.Entry<String, Integer> me : updateMember.getCallSetMap().entrySet()) {
                        oldMember.putCallSetting(me.getKey(), me.getValue());
                    }
                    oldMember.setMsName(updateMember.getMsName());
                    oldMember.setCurrGrpID(updateMember.getCurrGrpID());
                    oldMember.setHeadUrl(updateMember.getHeadUrl());

                    oldMember.addCallSet(actionCode);
                }

                oldMember.setMsType(updateMember.getMsType());
                oldMember.setOnline(updateMember.getOnline());
                return oldMember;
            } else {
                // An unknown member is stored as received after actionCode is added to its call
                // set.
                updateMember.addCallSet(actionCode);
                this.members.put(updateMember.getMsid(), updateMember);
                return updateMember;
            }
        } else {
            // For the local user nothing changes unless actionCode is non-null.
            if (actionCode != null) {
                //修改自己的呼叫设置
                boolean nameChanged = !settings.getMsName().equals(updateMember.getMsName());
                boolean groupChanged = !settings.getGroupId().equals(updateMember.getCurrGrpID());
                boolean headUrlChanged = !settings.getHeadUrl().equals(updateMember.getHeadUrl());
                settings.setMsType(updateMember.getMsType());
                settings.setHeadUrl(updateMember.getHeadUrl());
                settings.setMsName(updateMember.getMsName());
                settings.addPending(actionCode);
                boolean groupNameChanged = false;
                // The group is looked up before the new id is stored; if the group is not yet
                // known, the settings keep their old group name and groupNameChanged stays false.
                Group latest = getGroup(updateMember.getCurrGrpID());
                settings.setGroupId(updateMember.getCurrGrpID());
                if (latest != null) {
                    log.debug("local groupName:" + latest.getName());
                    groupNameChanged = !settings.getGroupName().equals(latest.getName());
                    settings.setGroupName(latest.getName());
                }

                for (Map.Entry<String, Integer> me : updateMember.getCallSetMap().entrySet()) {
                    settings.putCallSet(me.getKey(), me.getValue());
                }
                // Copied into an effectively final local so the anonymous Runnable can capture it.
                boolean finalGroupNameChanged = groupNameChanged;
                // Posts onCode(3) for a name change, onCode(4) for a change of group id or group
                // name, and onCode(7) for a head URL change; one update can post several codes, in
                // that order.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (nameChanged) {
                            getListener().onCode(3);
                        }
                        if (groupChanged || finalGroupNameChanged) {
                            getListener().onCode(4);
                        }
                        if (headUrlChanged) {
                            getListener().onCode(7);
                        }

                    }
                });
            }
            return null;
        }
    }

    @Deprecated
    public void clearGroups() {
        groups.clear();
    }

    @Deprecated
    public void clearMembers() {
        members.clear();
    }

    /**
     * False both for an unknown group id and for a group whose member map is empty.
     */
    public boolean hasMembers(String groupId) {
        Group group = this.groups.get(groupId);
        if (group != null) {
            return group.getMembers().size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Removing the user's current group blanks the group id and name in settings and posts
     * onCode(4); any other group is removed without notice.
     */
    public void removeGroup(Group group) {
        log.debug("remove group:" + group.getId() + "," + group.getName());
        this.groups.remove(group.getId());
        if (group.getId().equals(settings.getGroupId())) {
            log.debug("remove current group");
            settings.setGroupId("");
            settings.setGroupName("");
            MainHandler.getInstance().post(() -> notifyGroupRemoved());
        }
    }

    private void notifyGroupRemoved() {
        getListener().onCode(4);
    }

    private void notifyCurrentGroupChanged() {
        getListener().onCode(4);
    }

    /**
     * Group member changes are reported through onError with the group id, not through onCode.
     */
    private void notifyGroupUpdated(Group g) {
        getListener().onError(g.getId());
    }

    /**
     * Adding under lock keeps it from interleaving with matching or expiry.
     */
    protected void addRequest(CallbackRequest req) {
        synchronized (lock) {
            listeners.add(req);
        }
    }

    /**
     * Sends the request and adds it under the lock, so that a reply coming in before it is added
     * waits for it instead of finding nothing.
     */
    protected boolean sendAndAdd(CallbackRequest req, BooleanSupplier send) {
        synchronized (lock) {
            boolean sent = send.getAsBoolean();
            // A request whose send fails is never stored, so it never times out and never matches
            // a reply.
            if (sent) {
                listeners.add(req);
            }
            return sent;
        }
    }

    /**
     * Removes and returns each pending request older than its timeout; each one that has a
     * callback gets onRequest(request) posted on the main thread, so a timeout reaches the caller
     * through onRequest, not onResponse.
     */
    protected List<CallbackRequest> takeTimedOutCallbacks() {
        List<CallbackRequest> failedRequests = new ArrayList<>();
        synchronized (lock) {
            for (int i = 0; i < listeners.size(); i++) {
                CallbackRequest req = listeners.get(i);
                // A timeout below 1000 ms, including 0 or a negative value, becomes 30 000 ms: 500
                // gives 30 000, while 5000 stays 5000.
                boolean custom = req.getTimeout() != 0 && req.getTimeout() >= 1000;
                long interval = !custom ? 30 * 1000 : req.getTimeout();
                // elapsedRealtime counts through deep sleep and ignores wall-clock changes, so
                // getSendTime must come from the same clock for this difference to mean anything.
                boolean timeout = SystemClock.elapsedRealtime() - req.getSendTime() > interval;
                if (timeout) {
                    failedRequests.add(req);
                    listeners.remove(req);
                    // Removing shifts the next request into index i, so i steps back to check that
                    // request instead of skipping it.
                    i--;
                    final ResponseCallback callback = req.getCallback();
                    //调度到主线程回调
                    if (callback != null) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onRequest(req.getRequest());
                            }
                        });
                    }
                }
            }
        }
        return failedRequests;
    }

    /**
     * @param sessionId  会话ID
     * @param autoRemove 当找到的时候是否自动删除
     */
    protected CallbackRequest findRequest(short sessionId, boolean autoRemove) {
        synchronized (lock) {
            CallbackRequest req;
            for (int i = 0; i < listeners.size(); i++) {
                req = listeners.get(i);
                if (req.getSessionId() != sessionId) {
                    continue;
                }
                if (autoRemove) {
                    listeners.remove(req);
                }
                return req;
            }
            return null;
        }
    }

    /**
     * Same match as findRequest with autoRemove set: the first request with this session id is
     * removed and returned, or null if none matches.
     */
    protected CallbackRequest takeRequestById(short id) {
        synchronized (lock) {
            for (int i = 0; i < listeners.size(); i++) {
                CallbackRequest req = listeners.get(i);
                if (req.getSessionId() == id) {
                    listeners.remove(req);
                    return req;
                }
            }
            return null;
        }

    }

    /**
     * Event sink for the store; this class itself calls only onCode and onError, and each of those
     * calls runs inside a runnable posted to MainHandler.
     */
    public interface ProxyListener {
        @Deprecated
        void onStateChange(int newState);

        @Deprecated
        void onObjectEvent(int ret, Object param);

        void onTextEvent(int evtId, String stringParam);

        void onNumberEvent(int evtId, long val);

        @Deprecated
        void onLegacyEvent(int evtId, Object val);

        void onLongEvent(int evtId, long val);

        void onStringEvent(int evtId, String strVal);

        void onError(String reqId);

        void onCode(int globalCode);

        void onTimedEvent(int eventId, long newVal);

        @Deprecated
        void onMemberGps(Member member, GpsParcel gpsParcel);

        void onEventData(int bufMs, String param1, Object param2);

        void onGpsChanged(Member member, GpsParcel oldGp, GpsParcel newGp);
    }

    /**
     * Converts the reply with toMembers and hands the list to consumer, or forwards a failure
     * after the base onFailure runs; the result is not merged into the store's maps.
     */
    public void loadMembers(String gid, Consumer<List<Member>> consumer) {
        PocApi.getInstance().fetchMemberList(gid, new Consumer<ClientResp>(0, 2) {
            @Override
            public void onFailure() {
                super.onFailure();
                consumer.onFailure();
            }

            @Override
            public void accept(ClientResp result) {
                consumer.accept(result.toMembers());
            }
        });
    }

    public void updateGps(String ms_id, GpsParcel newGp) {

        // A fix at exactly 0,0 does not replace an earlier fix: only that fix's alarm and status
        // are updated, and its coordinates are kept; with no earlier fix the 0,0 parcel is stored.
        if (newGp.getLatitude() == 0 && newGp.getLongitude() == 0) {
            GpsParcel oldGp = gpsParcels.get(ms_id);
            if (oldGp != null) {
                oldGp.setAlarm(newGp.getVehicleAlarm());
                oldGp.setStatus(newGp.getVehicleStatus());
                return;
            }
        }
        this.gpsParcels.put(ms_id, newGp);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Returns true exactly when getOnline() is 1.
     */
    public boolean isOwner(Member data) {
        return data.getOnline() == 1;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * True whenever the current group has a non-empty id, as decided by getMyRole.
     */
    public boolean isLoggedIn() {
        return getMyRole() != 0;
    }

    public GpsParcel getGps(String msid) {
        return gpsParcels.get(msid);
    }

    /**
     * 获得当前组
     */
    public Group getCurrentGroup() {
        return currentGroup;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns 0 when the current group id is null or empty, 2 when it equals the user's own msid,
     * and 1 otherwise.
     */
    public int getMyRole() {
        if (!TextUtils.isEmpty(currentGroup.getId())) {
            if (currentGroup.getId().equals(settings.getMsid())) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Sorted copy using Group's natural ordering; later map changes do not affect it.
     */
    public ArrayList<Group> getSortedGroups() {
        ArrayList<Group> result = new ArrayList<>();
        result.addAll(groups.values());
        Collections.sort(result);
        return result;
    }

    /**
     * A new tempId is generated only when both groups are non-null and not equal; the current
     * group is then rebuilt from group and given the key pair, so it carries that new tempId.
     */
    public void setCurrentGroup(Group group) {
        if (currentGroup != null && group != null) {
            if (!currentGroup.equals(group)) {
                generateTempId();
            }
        }
        currentGroup = new SessionGroup();
        currentGroup.copyFrom(group);
        currentGroup.setKeys(getDefaultKeys());
    }

    public Member getMember(String id) {
        Member guest = members.get(id);
        return guest;
    }

    public Group getGroup(String id) {
        return groups.get(id);
    }

    public LocalUser getSettings() {
        return settings;
    }

    /**
     * Returns 0 for an unknown gid or an empty member map.
     */
    public int countOnlineMembers(String gid) {
        Group group = this.groups.get(gid);
        int count = 0;
        if (group != null) {
            ConcurrentHashMap<String, Member> memberMap = group.getMembers();
            if (memberMap != null && memberMap.size() > 0) {
                Enumeration<Member> elements = memberMap.elements();
                while (elements.hasMoreElements()) {
                    Member next = elements.nextElement();
                    //必须同时满足在线，而且是当前组成员
                    if (next.getOnline() == 1 && gid.equals(next.getCurrGrpID())) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Copy of every known member, whatever its group or online state.
     */
    public ArrayList<Member> getAllMembers() {
        ArrayList<Member> result = new ArrayList<>();
        result.addAll(members.values());
        return result;
    }

    /**
     * Keeps members from gid's map that have online equal to 1 and whose current group id equals
     * gid; the list is empty for an unknown gid.
     */
    public ArrayList<Member> getMembersByGroup(String gid) {
        ArrayList<Member> result = new ArrayList<>();
        Group group = groups.get(gid);
        if (group != null) {
            Collection<Member> values = group.getMembers().values();
            for (Member info : values) {

                if (info.getOnline() != 1) {
                    continue;
                }
                if (gid.equals(info.getCurrGrpID())) {
                    if (gid.equals(info.getCurrGrpID())) {
                        result.add(info);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Online members of the current group; unlike getMembersByGroup, each member's current group
     * id is not checked.
     */
    public ArrayList<Member> getCurrentMembers() {
        ArrayList<Member> result = new ArrayList<>();
        if (currentGroup != null) {
            Collection<Member> values = currentGroup.getMembers().values();
            for (Member info : values) {
                if (info.getOnline() != 1) {
                    continue;
                }
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Like getMembersByGroup, but offline members are kept.
     */
    public ArrayList<Member> getMembersOf(String gid) {
        ArrayList<Member> result = new ArrayList<>();
        Group group = groups.get(gid);
        if (group != null) {
            Collection<Member> values = group.getMembers().values();
            for (Member info : values) {
                if (gid.equals(info.getCurrGrpID())) {
                    if (gid.equals(info.getCurrGrpID())) {
                        result.add(info);
                    }
                }
            }
        }
        return result;
    }

    /**
     * All members of the current group, online or not.
     */
    public ArrayList<Member> getCurrentMemberList() {
        ArrayList<Member> result = new ArrayList<>();
        if (currentGroup != null) {
            result.addAll(currentGroup.getMembers().values());
        }
        return result;
    }

}
