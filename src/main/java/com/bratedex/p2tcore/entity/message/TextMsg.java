/*
 * Text message whose content is stored, formatted and copied as one raw string, with no field
 * splitting.
 */
package com.bratedex.p2tcore.entity.message;

import com.bratedex.p2tcore.entity.Message2;

/**
 * 文字消息
 */
public class TextMsg extends Message2 {
    protected String content;

    public String getContent() {
        return content;
    }

    /**
     * Same assignment as setContent; copyTo calls this one to move the text.
     */
    public void setRawContent(String content) {
        this.content = content;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        TextMsg des = (TextMsg) msg;
        // Only the string reference is copied, and the base class then copies the shared fields.
        des.setRawContent(getContent());
        return super.copyTo(des);
    }

    @Override
    public String getFormatContent() {
        // Returned as is, so a null content gives null rather than the text "null".
        return content;
    }

    @Override
    public boolean isReadable() {
        return true;
    }

    @Override
    public void setContent(String content) {
        // Null is stored as given, and no parsing is done.
        this.content = content;
    }

    @Override
    public String toString() {
        return "TextMsg{" +
                "content='" + content + '\'' +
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
