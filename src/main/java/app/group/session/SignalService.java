/*
 * Turns app-level requests into calls on the inherited channel, mostly passing the callback
 * through unchanged. Where needed, it builds protocol objects such as member-change messages, text
 * acknowledgements and device status records. notifyAllMembers fans a query out to every group
 * call in the store and joins the replies through GroupCollector. loadDefaultWith wraps its
 * callback in OperationCallback so the registry is refreshed before the caller is notified.
 * SessionEventHandler.CallListener events reach the optional StateListener and ResultListener
 * through the adapter from createEventListener.
 */
package app.group.session;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.bratedex.p2tcore.entity.GpsData;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.GroupCall;
import com.bratedex.p2tcore.entity.GroupItem;
import com.bratedex.p2tcore.entity.Member;
import com.bratedex.p2tcore.entity.MemberItem;
import com.bratedex.p2tcore.entity.MemberList;
import com.bratedex.p2tcore.entity.MemberListPair;
import com.bratedex.p2tcore.entity.Message2;
import com.bratedex.p2tcore.entity.Response2;
import com.bratedex.p2tcore.entity.message.SubMsg;

import app.call.control.CallSessionBase;
import app.core.AppState;
import app.core.EntityCallback;
import app.core.ResponseCallback;
import app.core.ResponseCallbackBase;
import app.message.sender.PttController;
import app.message.sender.ServerConfig;
import app.message.sender.SenderProxy;
import app.message.sender.SessionEventHandler;
import app.message.sender.SessionStore;
import app.protocol.message.MessageType103;
import app.protocol.message.MemberChange;
import app.protocol.packet.payload.TextPayload;
import app.util.protocol.gps.MessageRecord;
import app.util.protocol.gps.VehicleAlarm;
import app.util.protocol.gps.VehicleStatus;
import app.util2.DateFormats;
import app.util2.MainHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 信令服务（使用 SessionStore 作为状态源）
 * 数据请求封装
 */
public class SignalService extends CallSessionBase {

    /**
     * Both listeners are optional and can be replaced at any time. The adapter reads them on every
     * event, so null means no delivery and false for both boolean queries.
     */
    private StateListener stateListener;
    private ResultListener resultListener;

    public SignalService(ServerConfig context, SessionStore store,
                          SenderProxy sender, SessionEventHandler handler,
                          PttController controller) {
        super(context, store, sender, handler, controller);
    }

    // ==================== 工具 ====================

    public void sendMessageByType(String msid, int dataType, String content, Long timestamp, ResponseCallbackBase<Response2> callback) {
        MemberChange mc = new MemberChange();
        // Op defaults to 0; only dataType 2 changes it.
        mc.setOp((byte) 0);
        mc.setMsid(msid);
        // dataType 0 sends kind 9 with the content as text; 1 sends kind 8 and 2 sends kind 7,
        // with no payload; any other value sends kind 12 with the content. Content is ignored for
        // 1 and 2.
        switch (dataType) {
            case 0:
                mc.setKind((byte) 9);
                mc.setPayload(new TextPayload(content));
                break;
            case 1:
                mc.setKind((byte) 8);
                break;
            case 2:
                mc.setKind((byte) 7);
                mc.setOp((byte) 1);
                break;
            default:
                mc.setKind((byte) 12);
                mc.setPayload(new TextPayload(content));
                break;
        }
        channel.sendMemberChange(mc, timestamp, callback);
    }

    public void loadAll(EntityCallback callback) {
        channel.sendRoleCommand(null, callback);
    }

    @Deprecated
    public <T> void loadWithArg(T arg,ResponseCallback<T, Response2> callback) {
        channel.sendRoleCommand(arg, callback);
    }

    // ==================== 监听器 ====================

    /**
     * 设置监听器
     */
    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }


    @Override
    protected SessionEventHandler.CallListener createEventListener() {
        // Each event is forwarded as is to the matching listener method when one is set; nothing
        // is posted to the main handler here.
        return new SessionEventHandler.CallListener() {

            @Override
            public void onCallStarted(boolean success, Message2 message) {
                if (resultListener != null) resultListener.onResult(success, message);
            }

            @Override
            public boolean isUiReady() {
                return stateListener != null ? stateListener.isActive() : false;
            }

            @Override
            public void onCallFailed(boolean success, SubMsg message) {
                if (resultListener != null) resultListener.onPlainResult(success, message);
            }

            @Override
            public void onRemoteStop() {
                // The lifecycle names do not line up: onRemoteStop calls onStart, onUiRefresh
                // calls onStop, onMonitorStart calls onPause and onMonitorStop calls onResume.
                if (stateListener != null) stateListener.onStart();
            }

            @Override
            public void onUiRefresh() {
                if (stateListener != null) stateListener.onStop();
            }

            @Override
            public void onMonitorStart() {
                if (stateListener != null) stateListener.onPause();
            }

            @Override
            public void onMonitorStop() {
                if (stateListener != null) stateListener.onResume();
            }

            @Override
            public boolean hasPermission(int mMsg) {
                if (stateListener != null) return stateListener.onKeyEvent(mMsg);
                return false;
            }
        };
    }

    // ==================== 业务操作 ====================

    public void queryByEntity(Group group, ResponseCallback<Group, Response2> callback) {
        channel.updateGroup(group, callback);
    }

    public void loadByName(String msid, ResponseCallback<String, Response2> callback) {
        channel.sendNamedRequest(msid, callback);
    }

    /**
     * 逐个组查询，全部返回后统一回调
     */
    public <T> void notifyAllMembers(T arg, ResponseCallback<T, Response2> callback) {
        // One query is sent per group call, and all of them share the same result lists. If the
        // store has no group calls, nothing is sent and the callback is given code 0 at once.
        final List<GroupCall> calls = store.getGroups();
        final ArrayList<GroupItem> failList = new ArrayList<>();
        final ArrayList<GroupItem> successList = new ArrayList<>();
        // Even in the empty case, the result still arrives through the main handler via
        // GroupDoneTask, not inside this call.
        if (calls.isEmpty()) MainHandler.getInstance().post(new GroupDoneTask(new GroupCollector(this, failList, successList, calls, callback, arg)));
        for (GroupCall call : calls) {
            // Each item is built with false as its second argument and sent by sendGroupAlarm, the
            // route queryMemberSession uses for an item that is not selected.
            GroupItem mi = new GroupItem(call.getGroup(), false);
            // Each call gets a new collector, but all of them share the same two lists and the
            // calls list, so whichever reply brings the total to calls.size() posts the final
            // result.
            channel.sendGroupAlarm(mi, new GroupCollector(this, failList, successList, calls, callback, arg));
        }
    }

    public void loadGroupList(EntityCallback callback) {
        // loadGroupList and loadGroupListWith pass true as the fourth queryGroups argument, and
        // the NoSync variants differ only by passing false there. All four use the default
        // settings from settings.
        channel.queryGroups(false, settings.getDefaultSettings(), true, true, null, callback);
    }

    @Deprecated
    public <T> void loadGroupListWith(T arg, ResponseCallback<T, Response2> callback) {
        channel.queryGroups(false, settings.getDefaultSettings(), true, true, arg, callback);
    }


    public void loadGroupListNoSync(EntityCallback callback) {
        channel.queryGroups(false, settings.getDefaultSettings(), true, false, null, callback);
    }

    @Deprecated
    public <T> void loadGroupListNoSyncWith(T arg, ResponseCallback<T, Response2> callback) {
        channel.queryGroups(false, settings.getDefaultSettings(), true, false, arg, callback);
    }

    public void loadDefault(EntityCallback callback) {
        loadDefaultWith(null, callback);
    }

    @Deprecated
    public <T> void loadDefaultWith(T arg, ResponseCallback<T, Response2> callback) {
        // OperationCallback stores the owner group in the registry on response and posts the
        // caller's notification afterwards. A null callback still refreshes the registry.
        channel.queryCurrentGroup(new OperationCallback(this, callback, arg));
    }

    public void sendTextMessage(String fromId, String content, byte featureType, ResponseCallbackBase<Response2> callback) {
        MessageType103 gi = new MessageType103();
        gi.setFromId(fromId);
        gi.setContent(content);
        gi.setType(featureType);
        channel.sendGroupAck(gi, callback);
    }

    public void saveMember(MemberList list, ResponseCallback<MemberList, Response2> callback) {
        channel.sendMemberList(list, callback);
    }

    public void saveItem(MemberListPair pair, ResponseCallback<MemberListPair, Response2> callback) {
        channel.sendMemberListPair(pair, callback);
    }

    public void saveRecord(MessageRecord record, ResponseCallback<MessageRecord, Response2> callback) {
        // saveRecord sends a record built by the caller, with a callback, whereas
        // reportDeviceStatus builds its own record and sends it with none.
        channel.sendMessageRecordWithCallback(record, callback);
    }

    /**
     * 组装位置、告警与电量信息后交给通道
     */
    public void reportDeviceStatus(GpsData data) {
        MessageRecord mr = new MessageRecord();
        mr.setLongitude(data.getLongitude());
        mr.setLatitude(data.getLatitude());
        mr.setAltitude(data.getAltitude());
        mr.setHeading(data.getHeading());
        mr.setSpeed(data.getSpeed());
        // The GPS timestamp is read as epoch milliseconds by java.util.Date and formatted with a
        // format created on each call.
        mr.setDate(DateFormats.createFormat().format(new Date(data.getTimestamp())));
        mr.setVehicleAlarm(new VehicleAlarm());
        mr.setVehicleStatus(new VehicleStatus());
        // Booleans become bytes 1 or 0, and the status value is copied as given.
        mr.getVehicleAlarm().setSecurityAlarm((byte) (data.isAlarmTriggered() ? 1 : 0));
        mr.getVehicleStatus().setEngineState((byte) (data.isEngineOn() ? 1 : 0));
        mr.getVehicleStatus().setStatus(data.getStatus());

        // 电量：超出 0~100 记为 0，充电中记为 101
        BatteryManager batteryManager = (BatteryManager) AppState.getAppContext().getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
        // Below API 21 no battery level is set, so the field keeps the default of the new
        // VehicleStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int currentLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // Example: a reading of 57 is sent as 57, while 150 or -1 become 0.
            mr.getVehicleStatus().setBattery((byte) (currentLevel > 100 || currentLevel < 0 ? 0 : currentLevel));
        }
        // isCharging needs API 23. It is checked after the level, so 101 overwrites any level
        // already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && batteryManager.isCharging()) mr.getVehicleStatus().setBattery((byte) 101);
        // Sent without a callback, so the caller gets no result for this report.
        channel.sendMessageRecord(mr);
    }

    public void queryMemberSession(GroupItem member, ResponseCallback<GroupItem, Response2> callback) {
        // Selected items go through sendGroupText and the rest through sendGroupAlarm;
        // queryGroupSession below makes the same split with the member methods.
        if (member.isSelected()) channel.sendGroupText(member, callback);
        else channel.sendGroupAlarm(member, callback);
    }

    public void queryGroupSession(MemberItem member, ResponseCallback<MemberItem, Response2> callback) {
        if (member.isSelected()) channel.sendMemberText(member, callback);
        else channel.sendMemberAlarm(member, callback);
    }

    public <T extends Message2> void sendRequest(T dst, ResponseCallback<T, Response2> callback) {
        channel.sendGroupMessage(dst, callback);
    }

    public <T extends Message2> void sendRequestWithMembers(T dst, List<Member> members, ResponseCallback<T, Response2> callback) {
        channel.sendMediaToMembers(dst, members, callback);
    }

    // ==================== 接口 ====================

    /**
     * 状态监听器
     */
    public interface StateListener {
        boolean isActive();
        void onStart();
        void onStop();
        void onPause();
        void onResume();
        boolean onKeyEvent(int mMsg);
    }

    /**
     * 结果监听器
     */
    public interface ResultListener {
        /**
         * onResult receives onCallStarted events and onPlainResult receives onCallFailed events,
         * each with the success flag as given.
         */
        void onResult(boolean success, Message2 message);
        void onPlainResult(boolean success, SubMsg message);
    }
}
