/*
 * Tagged wrapper around Android's Log: the debug, info and error methods write only when the
 * matching static switch is on. The switches are shared by every instance, so flipping one affects
 * all loggers at once, and by default only error output is enabled. A separate static sink,
 * installed with setSink, receives tag-prefixed lines from forwardToSink whatever the level
 * switches say. getName turns a command byte into a readable label for log text.
 */
package app.logging;

import android.util.Log;

public class Logger {

    /**
     * Passed as the Android log tag and prefixed to every line sent to the sink.
     */
    private String tag;
    /**
     * Static, so these apply across all Logger and TimedLogger instances rather than per tag.
     */
    public static boolean debugEnabled = false;
    public static boolean infoEnabled = false;
    public static boolean errorEnabled = true;

    public Logger(String tag) {
        this.tag = tag;
    }


    public void debug(String text) {
        if (debugEnabled) {
            Log.d(tag, text);
        }
    }


    /** A plain trace line, written at debug level. */
    public void log(String text) {
        // Calls through debug, so an override such as TimedLogger's also applies to log().
        debug(text);
    }


    public void info(String text) {
        if (infoEnabled) {
            Log.i(tag, text);
        }
    }


    public void error(String text) {
        if (errorEnabled) {
            Log.e(tag, text);
        }
    }


    // Maps a packet command byte to a readable name
    static public String getName(byte type) {

        // Bytes 1 and 2 both map to REGISTER; any value not listed falls to the default branch.
        switch (type) {
            case 3:
                return "LOGIN";
            case 1:
            case 2:
                return "REGISTER";
            case 4:
                return "LOGIN_RESP";

            case 65:
                return "HB";
            case 66:
                return "HB_RESP";
            case 96:
                return "AUDIO";
            case 53:
                return "Change_Grop";
            case 54:
                return "CHANGE_GRP_RESP";
            case 17:
                return "GPS";
            case 23:
                return "SMS";
            case 103:
                return "SMS_EXT";
            case 104:
                return "SMS_EXT_RESP";
            case 24:
                return "SMS_RESP";
            case 21:
                return "SETTING";
            case 22:
                return "SETTING_RESP";
            case 101:
                return "REG_NOTICE";
            case 55:
                return "QUERY_GRP";
            case 56:
                return "QUERY_GRP_RESP";
            case 83:
                return "QUERY_MEMBER";
            case 84:
                return "QUERY_MEMBER_RESP";
            case 49:
                return "HUP";
            case 50:
                return "HUP_RESP";
            case 51:
                return "VOICE";
            case 52:
                return "VOICE_RESP";
            case 57:
                return "EDIT_TEMP_GRP";
            case 64:
                return "EDIT_TEMP_GRP_RESP";
            case 37:
                return "CREATE_TEMP_GRP";
            case 38:
                return "CREATE_TEMP_GRP_RESP";
            case 39:
                return "REMOVE_TEMP_GRP";
            case 40:
                return "REMOVE_TEMP_GRP_RESP";
            case 87:
                return "DETECTION";
            case 67:
                return "START_MONITOR";
            case 68:
                return "START_MONITOR_RESP";
            case 70:
                return "END_MONITOR_RESP";
            case 41:
                return "NOTICE";
            case 97:
                return "DIALUP_CALL";
            case 98:
                return "DIALUP_CALL_RESP";
            case 43:
                return "MONITOR_QUERY";
            case 44:
                return "MONITOR_QUERY_RESP";
            default:
                // The cast keeps the byte's sign, so a byte holding 200 is stored as -56 and
                // prints "UNDEFINE>>-56".
                return "UNDEFINE>>" + (int) type;
        }
    }


    public static interface LogListener {
        void write(String log);
    }

    /**
     * Does nothing until a listener is set; output is "tag:text", so tag "Net" with "up" gives
     * "Net:up".
     */
    public void forwardToSink(String string) {
        if (sink != null) {
            sink.write(tag + ":" + string);
        }
    }

    /**
     * One listener for the whole class; setSink(null) turns forwarding off again.
     */
    private static LogListener  sink;

    public static void setSink(LogListener sink) {
        Logger.sink = sink;
    }

    public static StringBuilder buffer = new StringBuilder();

    public static Logger create(String tag) {
        return new Logger(tag);
    }
}
