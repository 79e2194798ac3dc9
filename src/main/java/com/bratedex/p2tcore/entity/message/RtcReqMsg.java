/*
 * Call-request message holding a session string plus a call state and a call type. Only the
 * session travels in the content string: FileMessageFactory.buildRtcReq builds it and setContent
 * restores it from field 2. rtcState and rtcType must therefore be set separately on each side and
 * carry over only through copyTo. As in the exit and response messages, readability is decided
 * from the call type parsed out of the session.
 */
package com.bratedex.p2tcore.entity.message;

import app.call.control.CallTypes;
import app.protocol.file.FileMessageFactory;
import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

public class RtcReqMsg extends Message2 {
    private String session;
    private Integer rtcState;
    private Integer rtcType;

    public Integer getRtcState() {
        return rtcState;
    }

    public Integer getRtcType() {
        return rtcType;
    }

    public String getSession() {
        return session;
    }

    public void setRtcState(Integer rtcState) {
        this.rtcState = rtcState;
    }

    public void setRtcType(Integer rtcType) {
        this.rtcType = rtcType;
    }


    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        RtcReqMsg des = (RtcReqMsg) msg;
        des.setSession(getSession());
        des.setRtcState(getRtcState());
        // rtcState and rtcType are copied as Integer references and may be null.
        des.setRtcType(getRtcType());
        return super.copyTo(des);
    }

    @Override
    public boolean isReadable() {
        //会话类型为1或2时可读
        int callType = CallTypes.parseCallType(session);
        // Only call types 1 and 2 are readable, and the stored rtcType is not consulted here.
        return callType == 1 || callType == 2;
    }

    @Override
    public String getFormatContent() {
        return FileMessageFactory.buildRtcReq(session);
    }

    @Override
    public void setContent(String content) {
        // A null content leaves session unchanged, and rtcState and rtcType are never touched.
        if (content != null) {
            String[] strings = Utils2.splitFields(content);
            session = strings[2];
        }
    }

    @Override
    public String toString() {
        return "RtcReqMsg{" +
                "session='" + session + '\'' +
                ", rtcState=" + rtcState +
                ", rtcType=" + rtcType +
                ", id=" + id +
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
                '}';
    }
}
