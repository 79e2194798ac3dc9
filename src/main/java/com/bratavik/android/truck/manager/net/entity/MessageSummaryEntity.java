/*
 * One row of the per-type message summary read from JSON: the type code and name, the unread
 * count, the latest title and a time. convertToSummary copies these values into the database
 * MessageSummary, so this is the step that turns a network row into a stored record.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.database.MessageSummary;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MessageSummaryEntity {

    @JsonProperty("type")
    private int mType;

    @JsonProperty("typename")
    private String mTypeName;

    @JsonProperty("unreadcount")
    private int mUnreadCount;

    @JsonProperty("latesttitle")
    private String mLastTitle;

    /**
     * The JSON key "updatetime" fills this field. The value is read through getCreateTime and
     * stored as the summary's create time. A missing key leaves it at 0.
     */
    @JsonProperty("updatetime")
    private long mCreateTime;

    /**
     * Builds a new MessageSummary on each call and copies the five fields through the getters. No
     * link remains between the two objects, so later changes to one do not show in the other.
     */
    public MessageSummary convertToSummary() {
        MessageSummary summary = new MessageSummary();
        summary.setCreateTime(getCreateTime());
        summary.setLastTitle(getLastTitle());
        summary.setTypeName(getTypeName());
        summary.setType(getType());
        summary.setUnreadCount(getUnreadCount());
        return summary;
    }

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
