/*
 * Builds and parses the pipe-separated content strings that carry typed chat payloads, and turns
 * incoming protocol messages and stored rows into Message2 subclasses. The build methods join a
 * FileProtocol type constant, SEPARATOR and their arguments, writing null strings as empty.
 * fromMessage and toEntity pick the subclass with the same ordered chain of startsWith tests on
 * the content. A string from buildType01 is therefore read back as an ImgMsg, and one from
 * buildRtcReq as an RtcReqMsg.
 */
package app.protocol.file;

import com.bratedex.p2tcore.entity.Message2;
import com.bratedex.p2tcore.entity.LocalUser;
import com.bratedex.p2tcore.entity.message.ImgMsg;
import com.bratedex.p2tcore.entity.message.LocationMsg;
import com.bratedex.p2tcore.entity.message.PlanMsg;
import com.bratedex.p2tcore.entity.message.RtcExitMsg;
import com.bratedex.p2tcore.entity.message.RtcReqMsg;
import com.bratedex.p2tcore.entity.message.RtcRespMsg;
import com.bratedex.p2tcore.entity.message.SubMsg;
import com.bratedex.p2tcore.entity.message.TextMsg;
import com.bratedex.p2tcore.entity.message.UnitXYMsg;
import com.bratedex.p2tcore.entity.message.VideoMsg;

import app.db.entity.SmsTable;
import app.util2.Utils2;

import app.protocol.message.MessageType23;

import java.text.ParseException;

public class FileMessageFactory {

    /**
     * Produces "$file|01|sendTime|dur|md5", with a null sendTime or md5 written as an empty field.
     * For example, buildType01(null, 5, "ab") gives "$file|01||5|ab", so the field count stays
     * fixed for anything that splits on SEPARATOR.
     */
    public static String buildType01(String sendTime, int dur, String md5) {
        return FileProtocol.FileMessageTypes.TYPE_01 + FileProtocol.FileMessageTypes.SEPARATOR
                + (null == sendTime ? "" : sendTime)
                + FileProtocol.FileMessageTypes.SEPARATOR
                + dur
                + FileProtocol.FileMessageTypes.SEPARATOR
                + (null == md5 ? "" : md5);
    }

    /**
     * Same layout as buildType01 but without the duration field. For example, ("t", null) gives
     * "$file|02|t|".
     */
    public static String buildType02(String sendTime, String md5) {
        return FileProtocol.FileMessageTypes.TYPE_02 + FileProtocol.FileMessageTypes.SEPARATOR
                + (null == sendTime ? "" : sendTime)
                + FileProtocol.FileMessageTypes.SEPARATOR
                + (null == md5 ? "" : md5);
    }

    /**
     * Converts a received protocol message addressed to the logged-in user. Sender fields come
     * from msg, receiver fields come from loginInfo, and the content is copied unchanged. Content
     * must be non-null, because startsWith is called on it directly.
     */
    public static Message2 fromMessage(MessageType23 msg, LocalUser loginInfo) {
        String content = msg.getContent();
        Message2 msg2 = null;
        // Anything without the "$file|" prefix becomes a TextMsg. A prefixed string that matches
        // none of the listed types falls to SubMsg. The tests are case-sensitive, so "$file|plan"
        // is a SubMsg, not a PlanMsg.
        if (content.startsWith(FileProtocol.FileMessageTypes.FILE_PREFIX + FileProtocol.FileMessageTypes.SEPARATOR)) {
            if (content.startsWith(FileProtocol.FileMessageTypes.TYPE_01)) {
                msg2 = new ImgMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.TYPE_02)) {
                msg2 = new VideoMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.RTC_REQ)) {
                msg2 = new RtcReqMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.RTC_RESP)) {
                msg2 = new RtcRespMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.RTC_EXIT)) {
                msg2 = new RtcExitMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.PLAN)) {
                msg2 = new PlanMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.UNIT_XY)) {
                msg2 = new UnitXYMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.LOC)) {
                msg2 = new LocationMsg();
            } else {
                msg2 = new SubMsg();
            }
        } else {
            msg2 = new TextMsg();
        }
        msg2.setFromId(msg.getSrcId());
        msg2.setFromName(msg.getSrcName());
        msg2.setContent(content);
        msg2.setToId(loginInfo.getMsid());
        msg2.setToName(loginInfo.getMsName());
        // Incoming messages are stored as read state 1, and their receive time is the local clock
        // at conversion.
        msg2.setReadState(1);
        msg2.setRecTime(System.currentTimeMillis());
        try {
            // The time text is tried against the first formatter, then the log formatter. If both
            // throw ParseException, the send time falls back to the current time, so the message
            // always gets a timestamp.
            msg2.setSendTime(Utils2.newFormat().parse(msg.getTimeText()).getTime());
        } catch (ParseException e) {
            try {
                msg2.setSendTime(Utils2.getLogFormat().parse(msg.getTimeText())
                        .getTime());
            } catch (ParseException e1) {
                e1.printStackTrace();
                msg2.setSendTime(System.currentTimeMillis());
            }
        }
        return msg2;
    }

    /**
     * Rebuilds a Message2 from a stored SmsTable row, using the same type chain as fromMessage.
     * Per-type columns are restored only for the types that hold them: local paths and progress
     * for images and video, and call type and state for RTC requests.
     */
    public static Message2 toEntity(SmsTable sms) {
        String content = sms.getContent();
        Message2 msg = null;
        if (content.startsWith(FileProtocol.FileMessageTypes.FILE_PREFIX + FileProtocol.FileMessageTypes.SEPARATOR)) {
            if (content.startsWith(FileProtocol.FileMessageTypes.TYPE_01)) {
                ImgMsg imgMsg = new ImgMsg();
                msg = imgMsg;
                imgMsg.setImgLocal(sms.getImgLocal());
                imgMsg.setProgress(sms.getProgress());
                imgMsg.setThumbLocal(sms.getThumbLocal());
            } else if (content.startsWith(FileProtocol.FileMessageTypes.TYPE_02)) {
                VideoMsg videoMsg = new VideoMsg();
                msg = videoMsg;
                videoMsg.setVideoLocal(sms.getVideoLocal());
                videoMsg.setProgress(sms.getProgress());
                videoMsg.setThumbLocal(sms.getThumbLocal());
            } else if (content.startsWith(FileProtocol.FileMessageTypes.RTC_REQ)) {
                RtcReqMsg rtcReqMsg = new RtcReqMsg();
                msg = rtcReqMsg;
                rtcReqMsg.setRtcType(sms.getRtcType());
                rtcReqMsg.setRtcState(sms.getRtcState());
            } else if (content.startsWith(FileProtocol.FileMessageTypes.RTC_RESP)) {
                msg = new RtcRespMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.RTC_EXIT)) {
                msg = new RtcExitMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.PLAN)) {
                msg = new PlanMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.UNIT_XY)) {
                msg = new UnitXYMsg();
            } else if (content.startsWith(FileProtocol.FileMessageTypes.LOC)) {
                msg = new LocationMsg();
            } else {
                msg = new SubMsg();
            }
        } else {
            msg = new TextMsg();
        }
        msg.setId(sms.getLocId());
        msg.setFromId(sms.getSrcId());
        msg.setFromName(sms.getSrcName());
        msg.setToId(sms.getDstId());
        msg.setToName(sms.getDstName());
        // A null row type becomes 0 for the switch. Only type 1 restores the send time, and only
        // type 2 restores both the send time and the receive time, with the receive time taken
        // from createTM. Any other value leaves both times unset.
        int type = null != sms.getType() ? sms.getType() : 0;
        msg.setType(sms.getType());
        msg.setSendState(sms.getSendState());
        msg.setCreateBy(sms.getCreateBy());
        msg.setCreateTime(sms.getCreateTM());
        msg.setReadState(sms.getReadState());
        switch (type) {
            case 1:
                msg.setSendTime(sms.getSendTM());
                break;
            case 2:
                msg.setSendTime(sms.getSendTM());
                msg.setRecTime(sms.getCreateTM());
                break;
        }
        msg.setContent(sms.getContent());
        return msg;
    }

    /**
     * Gives "$file|rtcreq|rtcType", which is recognised as an RtcReqMsg when received or loaded.
     */
    public static String buildRtcReq(String rtcType) {
        return FileProtocol.FileMessageTypes.RTC_REQ + FileProtocol.FileMessageTypes.SEPARATOR
                + (null == rtcType ? "" : rtcType);
    }

    /**
     * Gives "$file|rtcresp|sid|ip". For example, ("s1", 7) yields "$file|rtcresp|s1|7".
     */
    public static String buildRtcResp(String sid, int ip) {
        return FileProtocol.FileMessageTypes.RTC_RESP + FileProtocol.FileMessageTypes.SEPARATOR
                + (null == sid ? "" : sid) + FileProtocol.FileMessageTypes.SEPARATOR
                + ip;
    }

    /**
     * Gives "$file|rtcexit|sid", with a null sid written as an empty field.
     */
    public static String buildRtcExit(String sid) {
        return FileProtocol.FileMessageTypes.RTC_EXIT + FileProtocol.FileMessageTypes.SEPARATOR
                + (null == sid ? "" : sid);
    }

}
