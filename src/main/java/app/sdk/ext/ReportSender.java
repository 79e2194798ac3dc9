package app.sdk.ext;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import app.call.control.CallSessionBase;
import app.core.AppState;
import app.core.EntityCallback;
import app.core.ResponseCallback;
import app.message.sender.SessionStore;
import app.message.sender.PttController;
import app.message.sender.SenderProxy;
import app.message.sender.ServerConfig;
import app.message.sender.SessionEventHandler;
import app.util.protocol.gps.MessageRecord;
import app.util.protocol.gps.VehicleAlarm;
import app.util.protocol.gps.VehicleStatus;
import app.util2.DateFormats;
import com.bratedex.p2tcore.entity.Group;
import com.bratedex.p2tcore.entity.GpsData;
import com.bratedex.p2tcore.entity.Message2;
import com.bratedex.p2tcore.entity.MemberList;
import com.bratedex.p2tcore.entity.Response2;
import com.bratedex.p2tcore.entity.message.SubMsg;

import java.util.Date;

/**
 * 发送层管理类。
 * <p>
 * 继承 CallSessionBase，持有 listener 并通过 SessionEventHandler.CallListener
 * 转发 onCallStarted 回调。
 * 其余的数据发送方法均为 CallSessionBase 转发。
 */
public class ReportSender extends CallSessionBase {

    /**
     * Receives only onCallStarted; set through setStatusListener and may be null.
     */
    private StatusListener listener;

    public interface StatusListener {

        void onCallStarted(boolean isCycled, Message2 msg);
    }

    public ReportSender(ServerConfig settings, SessionStore session,
                        SenderProxy config, SessionEventHandler dispatcher,
                        PttController channelHolder) {
        super(settings, session, config, dispatcher, channelHolder);
    }

    @Override
    protected SessionEventHandler.CallListener createEventListener() {
        return new SessionEventHandler.CallListener() {
            @Override
            public void onCallStarted(boolean isCycled, Message2 msg) {
                StatusListener l = listener;
                if (null != l) {
                    l.onCallStarted(isCycled, msg);
                }
            }

            // Always answers false for every permission type and reports the UI as not ready.
            @Override
            public boolean hasPermission(int type) {
                return false;
            }

            @Override
            public void onCallFailed(boolean isCycled, SubMsg msg) {

            }

            @Override
            public boolean isUiReady() {
                return false;
            }


            @Override
            public void onRemoteStop() {

            }

            @Override
            public void onUiRefresh() {

            }

            @Override
            public void onMonitorStart() {

            }

            @Override
            public void onMonitorStop() {

            }

        };
    }

    /**
     * 发送会话信息。
     */
    public void sendSession(Group grp, ResponseCallback<Group, Response2> callback) {
        this.channel.updateGroup(grp, callback);
    }

    public void sendAccount(MemberList accountInfo,
                            ResponseCallback<MemberList, Response2> callback) {
        this.channel.sendMemberList(accountInfo, callback);
    }

    public void sendRequest(EntityCallback cb) {
        // Sends a request with a null entity; sendLegacy is the overload that passes an object.
        this.channel.sendRoleCommand(null, cb);
    }

    @Deprecated
    public <T> void sendLegacy(T obj, ResponseCallback<T, Response2> cb) {
        this.channel.sendRoleCommand(obj, cb);
    }

    /**
     * 组装定位与状态数据（含电量）并发送。
     */
    public void sendBatteryReport(GpsData gpsData) {
        // gpsData must not be null, because its fields are read straight away.
        MessageRecord mr = new MessageRecord();
        mr.setLongitude(gpsData.getLongitude());
        mr.setLatitude(gpsData.getLatitude());
        mr.setAltitude(gpsData.getAltitude());
        mr.setHeading(gpsData.getHeading());
        mr.setSpeed(gpsData.getSpeed());
        // The timestamp is treated as epoch milliseconds and formatted with a fresh formatter on
        // each call.
        mr.setDate(DateFormats.createFormat().format(new Date(gpsData.getTimestamp())));
        mr.setVehicleAlarm(new VehicleAlarm());
        mr.setVehicleStatus(new VehicleStatus());
        // Boolean flags are encoded as byte 1 for true and 0 for false.
        mr.getVehicleAlarm().setSecurityAlarm(gpsData.isAlarmTriggered() ? (byte) 1 : (byte) 0);
        mr.getVehicleAlarm().setArmed(gpsData.isAlarmArmed() ? (byte) 1 : (byte) 0);
        mr.getVehicleStatus().setEngineState(gpsData.isEngineOn() ? (byte) 1 : (byte) 0);
        mr.getVehicleStatus().setStatus(gpsData.getStatus());
        mr.getVehicleStatus().setWindowState(gpsData.getWindowState());
        mr.getVehicleStatus().setLockState(gpsData.getLockState());

        // On API levels below 21 no battery value is set at all, so the field keeps whatever
        // VehicleStatus defaults to.
        BatteryManager batteryManager = (BatteryManager) AppState.getAppContext().getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            byte battery = 0;

            // Values outside 0 to 100 (for example a negative error value) are stored as 0.
            if (capacity <= 100 && capacity >= 0) {
                battery = (byte) capacity;
            }

            mr.getVehicleStatus().setBattery(battery);
        }
        // This check must come after the capacity step: while charging, 101 replaces the
        // percentage, so an 80% charging device reports 101.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isCharging = batteryManager.isCharging();

            // 充电中以 101 标记
            if (isCharging)
                mr.getVehicleStatus().setBattery((byte) 101);
        }
        this.channel.sendMessageRecord(mr);
    }

    public void setStatusListener(StatusListener l) {
        this.listener = l;
    }

}
