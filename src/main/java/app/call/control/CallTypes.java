/*
 * Maps call types to id prefixes and back: buildCallId writes a prefix, a compact timestamp and
 * the session id, and parseCallType reads the type from the prefix.
 */
package app.call.control;

import app.util2.Utils2;

import java.util.Date;

public class CallTypes {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_MEETING = 3;
    public static final int TYPE_ONLY_VIDEO = 4;
    public static final int TYPE_MONITOR = 5;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RINGING = 1;
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_ENDED = 3;


    /**
     * Returns -1 for null or for an id with no known prefix. No prefix is a prefix of another, so
     * the order of the tests does not change the result; an id from buildCallId(TYPE_VOICE, s)
     * parses back to 2.
     */
    public static int parseCallType(String callId) {
        if (callId != null) {
            if (callId.startsWith("call-video")) {
                return TYPE_VIDEO;
            } else if (callId.startsWith("call-voice")) {
                return TYPE_VOICE;
            } else if (callId.startsWith("call-onlyVideo")) {
                return TYPE_ONLY_VIDEO;
            } else if (callId.startsWith("call-monitor")) {
                return TYPE_MONITOR;
            } else if (callId.startsWith("call-meeting")) {
                return TYPE_MEETING;
            }
        }
        return -1;
    }

    /**
     * An unknown type adds no prefix, so the id then starts with '-'. For type 2 and session s1
     * the result is call-voice-, then the timestamp in Utils2's compact format, then -s1.
     */
    public static String buildCallId(int type, String sessionId) {
        StringBuilder sb = new StringBuilder();
        switch (type) {
            case TYPE_VIDEO:
                sb.append("call-video");
                break;
            case TYPE_VOICE:
                sb.append("call-voice");
                break;
            case TYPE_ONLY_VIDEO:
                sb.append("call-onlyVideo");
                break;
            case TYPE_MONITOR:
                sb.append("call-monitor");
                break;
            case TYPE_MEETING:
                sb.append("call-meeting");
                break;
        }
        sb.append('-');
        sb.append(Utils2.getCompactFormat().format(new Date()))
                .append('-')
                .append(sessionId);

        return sb.toString();
    }


}
