package com.bratavik.android.truck.manager.net.entity.v4;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Message settings of a user, kept in the database (one row per user): whether system pushes
 * are on, and the do-not-disturb switch with its period ("HH:mm").
 */
@DatabaseTable(tableName = MsgSettingsConfigData.TABLE_NAME)
public class MsgSettingsConfigData {

    public static final String TABLE_NAME = "msg_settings_config";

    @DatabaseField(columnName = "user_id", id = true)
    private String userId;

    @DatabaseField(columnName = "sys_push_status")
    private boolean sysPushStatus;

    @DatabaseField(columnName = "close_push_status")
    private boolean closePushStatus;

    @DatabaseField(columnName = "close_push_start_time")
    private String closePushStartTime;

    @DatabaseField(columnName = "close_push_end_time")
    private String closePushEndTime;

    /**
     * For ORMLite.
     */
    public MsgSettingsConfigData() {
    }

    public MsgSettingsConfigData(boolean sysPushStatus, boolean closePushStatus, String closePushStartTime,
            String closePushEndTime) {
        this.sysPushStatus = sysPushStatus;
        this.closePushStatus = closePushStatus;
        this.closePushStartTime = closePushStartTime;
        this.closePushEndTime = closePushEndTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getSysPushStatus() {
        return sysPushStatus;
    }

    public void setSysPushStatus(boolean sysPushStatus) {
        this.sysPushStatus = sysPushStatus;
    }

    public boolean getClosePushStatus() {
        return closePushStatus;
    }

    public void setClosePushStatus(boolean closePushStatus) {
        this.closePushStatus = closePushStatus;
    }

    public String getClosePushStartTime() {
        return closePushStartTime;
    }

    public void setClosePushStartTime(String closePushStartTime) {
        this.closePushStartTime = closePushStartTime;
    }

    public String getClosePushEndTime() {
        return closePushEndTime;
    }

    public void setClosePushEndTime(String closePushEndTime) {
        this.closePushEndTime = closePushEndTime;
    }
}
