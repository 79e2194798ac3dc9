/*
 * Extends Message2 with a belong value, raw content, a start and end time and an rtc state. Its
 * Message2 hooks do nothing: it is never readable, formats to null and ignores setContent.
 */
package com.bratedex.p2tcore.entity;

public class MsgFilter extends Message2 {

    private String belong;
    private String content;
    /**
     * startTM and endTM are stored as given; nothing here checks that start precedes end.
     */
    private Long startTM;
    private Long endTM;
    private Integer rtcState;

    @Override
    public boolean isReadable() {
        return false;
    }

    /**
     * Does nothing; the content field changes only through setRawContent.
     */
    @Override
    public void setContent(String content) {

    }

    public String getBelong() {
        return belong;
    }

    public String getContent() {
        return content;
    }

    public Long getEndTM() {
        return endTM;
    }

    public Long getStartTM() {
        return startTM;
    }

    @Override
    public String getFormatContent() {
        // Always null for this class.
        return null;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public void setRawContent(String content) {
        this.content = content;
    }

    public void setEndTM(Long endTM) {
        this.endTM = endTM;
    }

    public void setStartTM(Long startTM) {
        this.startTM = startTM;
    }

    public Integer getRtcState() {
        return rtcState;
    }

    public void setRtcState(Integer rtcState) {
        this.rtcState = rtcState;
    }

    @Override
    public String toString() {
        // Lists its own fields and most base ones, but leaves out createTime, readState and
        // rtcState and never calls getFormatContent.
        return "MsgFilter{" +
                "belong='" + belong + '\'' +
                ", content='" + content + '\'' +
                ", startTM=" + startTM +
                ", endTM=" + endTM +
                ", id=" + id +
                ", fromId='" + fromId + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toId='" + toId + '\'' +
                ", toName='" + toName + '\'' +
                ", sendTime=" + sendTime +
                ", recTime=" + recTime +
                ", createBy='" + createBy + '\'' +
                ", type=" + type +
                ", sendState=" + sendState +
                '}';
    }
}
