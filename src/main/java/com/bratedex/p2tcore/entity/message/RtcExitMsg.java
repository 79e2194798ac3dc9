/*
 * Call-exit message that carries only a session string. FileMessageFactory.buildRtcExit builds the
 * content from it, and setContent reads it back from field 2. Readability depends on the call type
 * that CallTypes.parseCallType derives from the session, so the session must be set before
 * isReadable is called.
 */
package com.bratedex.p2tcore.entity.message;

import app.call.control.CallTypes;
import app.protocol.file.FileMessageFactory;
import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

public class RtcExitMsg extends Message2 {
    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        RtcExitMsg des = (RtcExitMsg) msg;
        des.setSession(getSession());
        return super.copyTo(des);
    }

    @Override
    public boolean isReadable() {
        //会话类型为1或2时可读
        int callType = CallTypes.parseCallType(session);
        // Only call types 1 and 2 make the message readable; any other value gives false.
        return callType == 1 || callType == 2;
    }

    @Override
    public String getFormatContent() {
        return FileMessageFactory.buildRtcExit(session);
    }

    @Override
    public void setContent(String content) {
        // A null content keeps the current session; otherwise field 2 replaces it.
        if (content != null) {
            String[] strings = Utils2.splitFields(content);
            session = strings[2];
        }
    }

    @Override
    public String toString() {
        return "RtcExitMsg{" +
                "session='" + session + '\'' +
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
