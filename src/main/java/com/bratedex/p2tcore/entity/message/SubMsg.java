/*
 * Subscription message whose content string is stored and sent unchanged, with an integer send
 * type kept beside it. Both values pass through copyTo, but the send type is not part of the
 * content, and isReadable always returns false.
 */
package com.bratedex.p2tcore.entity.message;

import com.bratedex.p2tcore.entity.Message2;

/**
 * 订阅消息
 */
public class SubMsg extends Message2 {

    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;

    protected String content;
    /**
     * Starts at 0, the same value as TYPE_A, until setSendType is called.
     */
    private int sendType;

    public String getContent() {
        return content;
    }

    public int getSendType() {
        return sendType;
    }

    /**
     * Assigns content directly. copyTo uses this method, and setContent does the same assignment
     * without any parsing.
     */
    public void setRawContent(String content) {
        this.content = content;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        SubMsg des = (SubMsg) msg;
        des.setRawContent(getContent());
        des.setSendType(getSendType());
        return super.copyTo(des);
    }

    @Override
    public String getFormatContent() {
        return content;
    }

    @Override
    public boolean isReadable() {
        // Always false, whatever the content or send type.
        return false;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SubMsg{" +
                "content='" + content + '\'' +
                ", sendType=" + sendType +
                ", id=" + id +
                ", fromId='" + fromId + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toId='" + toId + '\'' +
                ", toName='" + toName + '\'' +
                ", sendTime=" + sendTime +
                ", recTime=" + recTime +
                ", type=" + type +
                ", sendState=" + sendState +
                '}';
    }
}
