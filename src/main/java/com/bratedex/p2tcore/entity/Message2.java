/*
 * Abstract base for messages that carry sender, recipient, timestamps, creator, type, and send and
 * read states. Subclasses supply content handling through getFormatContent, isReadable and
 * setContent. copyTo moves every base field onto another instance, and equality rests on the id
 * alone.
 */
package com.bratedex.p2tcore.entity;

import java.util.Objects;

public abstract class Message2 {

    /**
     * Send-state and read-state codes share the values 1 and 2, so a value means something only
     * next to the field it came from: sendState or readState.
     */
    public static final int STATE_SENDING = 1;
    public static final int STATE_SENT = 2;
    /**
     * Codes stored in the type field.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_FILE = 3;
    public static final int STATE_UNREAD = 1;
    public static final int STATE_READ = 2;
    /**
     * Wrapper types let every field stay null until set, and the getters then return null.
     */
    protected Long id;
    protected String fromId;
    protected String fromName;
    protected String toId;
    protected String toName;
    protected Long sendTime;
    protected Long recTime;
    protected Long createTime;
    protected String createBy;
    protected Integer type;
    protected Integer sendState;
    protected Integer readState;

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Copies each base field onto the target and returns that same target, so a new instance can
     * be filled and used in one expression. Subclass fields and content are left untouched, and a
     * null target throws.
     */
    public Message2 copyTo(Message2 message2) {
        message2.setId(getId());
        message2.setFromId(getFromId());
        message2.setFromName(getFromName());
        message2.setToId(getToId());
        message2.setToName(getToName());
        message2.setSendTime(getSendTime());
        message2.setRecTime(getRecTime());
        message2.setCreateTime(getCreateTime());
        message2.setCreateBy(getCreateBy());
        message2.setType(getType());
        message2.setSendState(getSendState());
        message2.setReadState(getReadState());
        return message2;
    }

    public String getCreateBy() {
        return createBy;
    }

    public Long getCreateTime() {
        return createTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Message2) {
            // Objects.equals makes two messages with null ids equal, and also messages of
            // different subclasses that share an id.
            return Objects.equals(((Message2) obj).id, id);
        } else {
            return super.equals(obj);
        }
    }

    public abstract String getFormatContent();

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public Long getId() {
        return id;
    }

    public Integer getReadState() {
        return readState;
    }

    public Long getRecTime() {
        return recTime;
    }

    public Integer getSendState() {
        return sendState;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public Integer getType() {
        return type;
    }

    public abstract boolean isReadable();

    public abstract void setContent(String content);

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public void setRecTime(Long recTime) {
        this.recTime = recTime;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    @Override
    public String toString() {
        // Calls the subclass's getFormatContent, so a subclass returning null prints
        // "formatContent=null".
        return "IMsg{" +
                "id=" + id +
                ", fromId='" + fromId + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toId='" + toId + '\'' +
                ", toName='" + toName + '\'' +
                ", sendTime=" + sendTime +
                ", recTime=" + recTime +
                ", createTime=" + createTime +
                ", createBy='" + createBy + '\'' +
                ", type=" + type +
                ", sendState=" + sendState +
                ", readState=" + readState +
                ", formatContent=" + getFormatContent() +
                '}';
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with id-based equals even after setId changes the id;
        // hashed collections then separate messages only through equals.
        return 0;
    }
}
