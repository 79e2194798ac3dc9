/*
 * Keeps one summary row per message type in the message_summary table: type id and name, unread
 * count, and the latest message's title and time. The public column constants let queries sort by
 * time, read the unread count or look up a type.
 */
package com.bratavik.android.truck.manager.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "message_summary")
public class MessageSummary extends BaseTable {

    /**
     * Column holding the latest message's time, not the time the summary row was made.
     */
    public static final String CREATE_TIME = "create_time";

    public static final String COLUMN_UNREAD = "unread_count";

    /**
     * Column for mType, the only field in this class marked uniqueCombo.
     */
    public static final String COLUMN_TYPE = "type";

    /**
     * 消息类型id
     */
    @DatabaseField(columnName = COLUMN_TYPE, uniqueCombo = true)
    private int mType;

    /**
     * 消息类型名称
     */
    @DatabaseField(columnName = "type_name")
    private String mTypeName;

    /**
     * 未读
     */
    @DatabaseField(columnName = COLUMN_UNREAD)
    private int mUnreadCount;

    /**
     * 最后一条消息的中的标题
     */
    @DatabaseField(columnName = "latestitle")
    private String mLastTitle;

    /**
     * 最后一条消息的时间
     */
    @DatabaseField(columnName = CREATE_TIME)
    private long mCreateTime;

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getLastTitle() {
        return mLastTitle;
    }

    public int getType() {
        return mType;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    /**
     * Writes the column spelled latestitle.
     */
    public void setLastTitle(String lastTitle) {
        this.mLastTitle = lastTitle;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public void setUnreadCount(int unreadCount) {
        this.mUnreadCount = unreadCount;
    }

}
