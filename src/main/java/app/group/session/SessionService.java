/*
 * Answers session-state queries from the inherited store, and reads and writes SMS and voice
 * records through DbManager synchronously on the caller's thread, converting rows into Voice or
 * Message2 entities. Store events arrive through the adapter from createListener and go straight
 * to the single Listener. insertRecord and the three voice write methods instead post their
 * notifications to MainHandler, so those listener calls come later, on that handler.
 */
package app.group.session;

import com.bratedex.p2tcore.entity.GpsParcel;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.Message2;
import com.bratedex.p2tcore.entity.MsgFilter;
import com.bratedex.p2tcore.entity.Voice;
import com.bratedex.p2tcore.entity.VoiceFilter;

import app.call.control.CallStateBinder;
import app.db.entity.SmsTable;
import app.db.entity.SmsTableExt;
import app.db.entity.VoiceTable;
import app.db.entity.VoiceTableFilter;
import app.message.sender.SessionStore;
import app.p2t.db.DbManager;
import app.protocol.file.FileMessageFactory;
import app.util2.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话服务（使用 SessionStore 作为状态源）
 * 消息记录与状态查询封装
 */
public class SessionService extends CallStateBinder {

    /**
     * The single listener for both store events and database notifications. Null silences all of
     * them, and missed events are not queued.
     */
    private Listener listener;

    public SessionService(SessionStore store) {
        // The store goes to CallStateBinder, and every query below reads through the inherited
        // stateHolder; this class keeps no state copy of its own.
        super(store);
    }

    // ==================== 会话查询 ====================

    public GpsParcel getGpsParcel(String imei) {
        return stateHolder.getGps(imei);
    }

    public Group getGroup(String groupId) {
        return stateHolder.getGroup(groupId);
    }

    public ArrayList<Group> getSortedGroups() {
        return stateHolder.getSortedGroups();
    }

    public LocalUser getCurrentSession() {
        return stateHolder.getSettings();
    }

    public Member getMember(String msid) {
        return stateHolder.getMember(msid);
    }

    public ArrayList<Member> getAllMembers() {
        return stateHolder.getAllMembers();
    }

    public ArrayList<Member> getMembersByGroup(String groupId) {
        return stateHolder.getMembersOf(groupId);
    }

    public int countMembers(String groupId) {
        return stateHolder.countOnlineMembers(groupId);
    }

    public ArrayList<Member> getMembersByKey(String sessionKey) {
        // The naming is crossed: this method calls the store's getMembersByGroup with a session
        // key, while getMembersByGroup above calls getMembersOf.
        return stateHolder.getMembersByGroup(sessionKey);
    }

    public ArrayList<Member> getOnlineMembers() {
        return stateHolder.getCurrentMembers();
    }

    public Group getCurrentInfo() {
        return stateHolder.getCurrentGroup();
    }

    public ArrayList<Member> getRecentMembers() {
        return stateHolder.getCurrentMemberList();
    }

    public int getMemberCount() {
        // Returns the store's getMyRole value as is; nothing here counts members.
        return stateHolder.getMyRole();
    }

    public byte[] getMessageBytes(Voice v) {
        // Audio is read from the voice database by the Voice's local id on each call,
        // synchronously. Precondition: a row must exist for that id, since the result is used
        // without a check.
        VoiceTable vt = DbManager.getInstance().getVoiceService().loadVoice(v.getLocId());
        return vt.getVoiceData();
    }

    public boolean isMemberExist(String userId) {
        return stateHolder.isCurrentMember(userId);
    }

    public boolean isMemberValid(Member member) {
        return stateHolder.isOwner(member);
    }

    // ==================== 监听器 ====================

    /**
     * 设置监听器
     */
    public void setListener(Listener listener) {
        // Tasks already posted by the write methods read this field when they run, so replacing or
        // clearing it affects them too.
        this.listener = listener;
    }

    @Override
    protected SessionStore.ProxyListener createListener() {
        // Each store callback is forwarded, with its arguments unchanged, to one Listener method
        // under a different name, for example onError to onMessage and onLegacyEvent to
        // onObjectReceived. Nothing is posted here, so these listener calls run on whatever thread
        // invokes the proxy.
        return new SessionStore.ProxyListener() {

            @Override
            public void onStateChange(int newState) {
                if (listener != null) listener.onStatusChanged(newState);
            }

            @Override
            public void onEventData(int eventCode, String eventType, Object eventData) {
                if (listener != null) listener.onDetailChanged(eventCode, eventType, eventData);
            }

            @Override
            public void onMemberGps(Member member, GpsParcel gpsParcel) {
                if (listener != null) listener.onMemberLocated(member, gpsParcel);
            }

            @Override
            public void onGpsChanged(Member member, GpsParcel oldGps, GpsParcel newGps) {
                if (listener != null) listener.onMemberMoved(member, oldGps, newGps);
            }

            @Override
            public void onLongEvent(int eventCode, long value) {
                if (listener != null) listener.onLongChanged(eventCode, value);
            }

            @Override
            public void onStringEvent(int eventCode, String value) {
                if (listener != null) listener.onNamedChanged(eventCode, value);
            }

            @Override
            public void onError(String message) {
                if (listener != null) listener.onMessage(message);
            }

            @Override
            public void onCode(int code) {
                if (listener != null) listener.onCodeReceived(code);
            }

            @Override
            public void onTimedEvent(int eventCode, long timestamp) {
                if (listener != null) listener.onTimeChanged(eventCode, timestamp);
            }

            @Override
            public void onTextEvent(int eventCode, String value) {
                if (listener != null) listener.onTextReceived(eventCode, value);
            }


            @Override
            public void onNumberEvent(int eventCode, long value) {
                if (listener != null) listener.onNumberReceived(eventCode, value);
            }

            @Override
            public void onLegacyEvent(int eventCode, Object data) {
                if (listener != null) listener.onObjectReceived(eventCode, data);
            }

            @Override
            public void onObjectEvent(int eventCode, Object data) {
                if (listener != null) listener.onObjectChanged(eventCode, data);
            }
        };
    }

    // ==================== 消息记录 ====================

    /**
     * 添加消息记录
     */
    public int insertRecord(SmsTable featureTxt) {
        // The DAO's return value is narrowed by the int cast before use, so a value past
        // Integer.MAX_VALUE would wrap.
        final int newId = (int) DbManager.getInstance().getSmsTableService().insert(featureTxt);
        // Unlike the voice operations below, this posts even when the insert returns zero or a
        // negative id. The listener is read when the task runs; if none is set by then, the
        // event is dropped.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // SMS inserts are reported on onNumberReceived with code 1, while voice changes
                // use onLongChanged with code 1, so the listener tells them apart by method.
                if (listener != null) listener.onNumberReceived(1, newId);
            }
        });
        return newId;
    }

    /**
     * 按时间删除记录
     */
    public int removeByTime(long timeMs) {
        // A negative CreateTM reads as "created before" in the DAO's search-delete.
        SmsTableExt ext = new SmsTableExt();
        ext.setCreateTM(-timeMs);
        // Example: timeMs 5000 gives CreateTM -5000. The result is whatever countSearch reports
        // for that filter, returned unchanged.
        return DbManager.getInstance().getSmsTableService().countSearch(ext);
    }

    /**
     * 写入语音库，成功时在主线程通知监听器
     */
    public int insertMember(VoiceTable memberJson) {
        // The voice insert runs synchronously, and its result is narrowed to int like the SMS id
        // above.
        final int ret = (int) DbManager.getInstance().getVoiceService().insert(memberJson);
        // A zero or negative result posts nothing, so the listener hears only about writes the DAO
        // reports as positive.
        if (ret > 0) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The listener receives the same value the method returns. Insert, delete and
                    // update all use code 1, so the code alone does not say which one happened.
                    if (listener != null) listener.onLongChanged(1, ret);
                }
            });
        }
        return ret;
    }

    /**
     * 按 ID 删除语音记录，成功时在主线程通知监听器
     */
    public int deleteMember(int id) {
        final int ret = DbManager.getInstance().getVoiceService().deleteById(id);
        if (ret > 0) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onLongChanged(1, ret);
                }
            });
        }
        return ret;
    }

    /**
     * 以当前用户 ID 与序号更新语音记录，成功时在主线程通知监听器
     */
    public int updateByIndex(int memberLocId) {
        // The current user's msid comes from getCurrentSession, so the store must already hold
        // settings. The record index is passed alongside it.
        final int ret = DbManager.getInstance().getVoiceService().updateByIndex(getCurrentSession().getMsid(), memberLocId);
        if (ret > 0) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onLongChanged(1, ret);
                }
            });
        }
        return ret;
    }


    // ==================== 条件查询 ====================

    public ArrayList<Voice> queryMembersByFilter(VoiceFilter entity, int page, int pageSize, boolean sortById) {
        VoiceTableFilter filter = new VoiceTableFilter();
        filter.setSrcId(entity.getSrcId());
        filter.setDstId(entity.getDstId());
        filter.setSrcName(entity.getSrcName());
        filter.setCreateBy(entity.getCreateBy());
        filter.setCallId(entity.getCallId());
        filter.setCallName(entity.getCallName());
        filter.setGroupType(entity.getGroupType());
        filter.setVoiceType(entity.getVoiceType());
        filter.setStartTM(entity.getStartTM());
        filter.setEndTM(entity.getEndTM());

        // With no group type, no group key or name is set, and only the copied fields constrain
        // the query.
        if (entity.getGroupType() != null) {
            int mode = entity.getGroupType();
            // Group type 1 uses the raw call id. Types 0 and 2 prefix it and also copy the call
            // name. Any other value sets no key.
            switch (mode) {
                case 0:
                    // Example: call id 42 gives the key grp-42; with no call id the key is the
                    // string %. Case 2 does the same with sessionGrp-.
                    filter.setGroupKey(entity.getCallId() != null ? "grp-" + entity.getCallId() : "%");
                    filter.setGroupName(entity.getCallName());
                    break;
                case 1:
                    filter.setGroupKey(entity.getCallId());
                    break;
                case 2:
                    filter.setGroupKey(entity.getCallId() != null ? "sessionGrp-" + entity.getCallId() : "%");
                    filter.setGroupName(entity.getCallName());
                    break;
            }
        }

        // Paging and sort order are passed through untouched; the DAO decides how page and
        // pageSize map to rows.
        List<VoiceTable> dbList = DbManager.getInstance().getVoiceService().queryByFilter(filter, page, pageSize, sortById);
        ArrayList<Voice> result = new ArrayList<>();
        for (VoiceTable dbVoice : dbList) {
            // Each row becomes a new Voice in the DAO's order, so an empty DAO list gives an empty
            // result.
            result.add(new Voice(dbVoice));
        }
        return result;
    }

    public ArrayList<Voice> queryMembersByGroup(String groupId, int page, int pageSize, boolean sortById) {
        List<VoiceTable> dbList = DbManager.getInstance().getVoiceService().queryByGroup(groupId, page, pageSize, sortById);
        ArrayList<Voice> result = new ArrayList<>();
        for (VoiceTable dbVoice : dbList) {
            result.add(new Voice(dbVoice));
        }
        return result;
    }

    public ArrayList<Message2> queryGpsRecords(MsgFilter entity, int page, int pageSize, boolean sortById) {
        // fromId, toId and fromName become SrcId, DstId and SrcName, getId becomes LocId and
        // getBelong becomes ExtraText; the other fields keep their names.
        SmsTableExt ext = new SmsTableExt();
        ext.setSrcId(entity.getFromId());
        ext.setDstId(entity.getToId());
        ext.setSrcName(entity.getFromName());
        ext.setCreateBy(entity.getCreateBy());
        ext.setType(entity.getType());
        ext.setLocId(entity.getId());
        ext.setContent(entity.getContent());
        ext.setSendState(entity.getSendState());
        ext.setReadState(entity.getReadState());
        ext.setRtcState(entity.getRtcState());
        ext.setExtraText(entity.getBelong());
        ext.setStartTM(entity.getStartTM());
        ext.setEndTM(entity.getEndTM());

        List<SmsTable> dbList = DbManager.getInstance().getSmsTableService().queryByExt(ext, page, pageSize, sortById);
        ArrayList<Message2> result = new ArrayList<>();
        for (SmsTable m : dbList) result.add(FileMessageFactory.toEntity(m));
        return result;
    }

    public ArrayList<Message2> queryGpsRecordsByKey(String key, int page, int pageSize, boolean sortById) {
        List<SmsTable> list = DbManager.getInstance().getSmsTableService().queryByKey(key, page, pageSize, sortById);
        ArrayList<Message2> result = new ArrayList<>();
        for (SmsTable m : list) result.add(FileMessageFactory.toEntity(m));
        return result;
    }

    public ArrayList<Message2> queryAllGpsRecords(String key) {
        // Page 0 with Integer.MAX_VALUE as the page size and id sorting on asks the DAO for every
        // row matching the key in one list, all converted in memory.
        List<SmsTable> list = DbManager.getInstance().getSmsTableService().queryByKey(key, 0, Integer.MAX_VALUE, true);
        ArrayList<Message2> result = new ArrayList<>();
        for (SmsTable m : list) result.add(FileMessageFactory.toEntity(m));
        return result;
    }

    /**
     * 状态监听器
     */
    public interface Listener {
        @Deprecated
        void onStatusChanged(int newState);
        @Deprecated
        void onObjectChanged(int eventCode, Object eventData);
        void onTextReceived(int eventCode, String eventData);
        /**
         * insertRecord reports here with code 1 and the new SMS id.
         */
        void onNumberReceived(int eventCode, long eventData);
        @Deprecated
        void onObjectReceived(int eventCode, Object eventData);
        /**
         * insertMember, deleteMember and updateByIndex report here with code 1 and the DAO result.
         */
        void onLongChanged(int eventCode, long eventData);
        void onNamedChanged(int eventCode, String eventData);
        void onMessage(String message);
        void onCodeReceived(int code);
        void onTimeChanged(int eventCode, long timestamp);
        @Deprecated
        void onMemberLocated(Member member, GpsParcel gpsParcel);
        void onDetailChanged(int eventCode, String eventType, Object eventData);
        void onMemberMoved(Member member, GpsParcel oldGps, GpsParcel newGps);
    }
}
