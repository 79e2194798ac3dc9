/*
 * Call-response message with a session string and an integer response code.
 * FileMessageFactory.buildRtcResp turns both into the content string. setContent reads the session
 * from field 2 and the code from field 3. The session also decides readability through
 * CallTypes.parseCallType.
 */
package com.bratedex.p2tcore.entity.message;

import app.call.control.CallTypes;
import app.protocol.file.FileMessageFactory;
import app.util2.Utils2;
import com.bratedex.p2tcore.entity.Message2;

public class RtcRespMsg extends Message2 {
    private String session;
    /**
     * A primitive, so a message never given a response holds 0.
     */
    private int resp;

    public int getResp() {
        return resp;
    }

    public String getSession() {
        return session;
    }

    public void setResp(int resp) {
        this.resp = resp;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Override
    public Message2 copyTo(Message2 msg) {
        RtcRespMsg des = (RtcRespMsg) msg;
        des.setSession(getSession());
        des.setResp(getResp());
        return super.copyTo(des);
    }

    @Override
    public boolean isReadable() {
        //会话类型为1或2时可读
        int callType = CallTypes.parseCallType(session);
        // Readable only when the parsed call type is 1 or 2.
        return callType == 1 || callType == 2;
    }

    @Override
    public String getFormatContent() {
        return FileMessageFactory.buildRtcResp(session, resp);
    }

    @Override
    public void setContent(String content) {
        if (content != null) {
            String[] strings = Utils2.splitFields(content);
            session = strings[2];
            // Integer.parseInt throws NumberFormatException for a non-numeric field 3, and by then
            // session has already been set from field 2.
            resp = Integer.parseInt(strings[3]);
        }
    }

    @Override
    public String toString() {
        return "RtcRespMsg{" +
                "session='" + session + '\'' +
                ", resp=" + resp +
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
