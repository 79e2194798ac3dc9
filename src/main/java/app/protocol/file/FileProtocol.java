/*
 * Holds the string constants of the content protocol. Every message type is a literal that starts
 * with "$file|", and some types add further pipe-separated fields such as ctrl target and on/off
 * flag. Receivers classify content by prefix with startsWith. Because of that, a constant that is
 * a prefix of another matches both, and the order of tests decides the result. StatusCodes is a
 * separate group of fixed six-character codes.
 */
package app.protocol.file;

public interface FileProtocol {

    interface FileMessageTypes {

        /**
         * A startsWith test on "$file|sos" also matches "$file|sos_cancel". The same holds for
         * fall, call, fence_alarm and their longer variants, so the longer constant must be tested
         * first.
         */
        public static final String SOS = "$file|sos";

        public static final String SOS_CANCEL = "$file|sos_cancel";

        public static final String FALL = "$file|fall";

        public static final String FALL_CANCEL = "$file|fall_cancel";

        public static final String MC = "$file|mc";

        public static final String CALL = "$file|call";

        public static final String CALL_RESP = "$file|call_resp";

        public static final String LW_ADD = "$file|lw_add";

        public static final String LW_START = "$file|lw_start";

        public static final String LW_RESP = "$file|lw_resp";

        public static final String LW_ALARM = "$file|lw_alarm";

        public static final String LW_END = "$file|lw_end";

        public static final String LW_STATUS = "$file|lw_status";

        public static final String WA = "$file|wa";

        public static final String JT_SET = "$file|jt_set";

        public static final String JT_RESOLVE = "$file|jt_resolve";

        public static final String JT_REJECT = "$file|jt_reject";

        public static final String JT_FINISH = "$file|jt_finish";

        public static final String JT_DELETE = "$file|jt_delete";

        public static final String FENCE_ALARM = "$file|fence_alarm";

        public static final String FENCE_ALARM_CANCEL = "$file|fence_alarm_cancel";

        /**
         * FILE_PREFIX + SEPARATOR, "$file|", is the marker FileMessageFactory uses to tell typed
         * content from plain text.
         */
        public static final String FILE_PREFIX = "$file";

        public static final String SEPARATOR = "|";

        public static final String VOICE_REC = "$file|VoiceRec";

        public static final String NOTICE = "$file|Notice";

        public static final String FIRE_ALARM = "$file|FireAlarm";

        public static final String EXIT_FIRE_ALARM = "$file|ExitFireAlarm";

        public static final String CHECK = "$file|Check";

        public static final String VIDEO = "$file|Video";

        public static final String ROLL_CALL = "$file|RollCall";

        public static final String ROLL_CALL_RESP = "$file|RollCallResp";

        public static final String PLAN = "$file|Plan";

        public static final String UNIT_XY = "$file|UnitXY";

        public static final String LOC = "$file|loc";

        /**
         * "$file|ctrl" is a prefix of every CTRL_* constant below, so a test on CTRL alone accepts
         * all of them.
         */
        public static final String CTRL = "$file|ctrl";

        public static final String CTRL_RADIUM_ON = "$file|ctrl|radium|1";

        public static final String CTRL_RADIUM_OFF = "$file|ctrl|radium|0";

        public static final String CTRL_IR_ON = "$file|ctrl|ir|1";

        public static final String CTRL_IR_OFF = "$file|ctrl|ir|0";

        public static final String CTRL_FLULAMP_ON = "$file|ctrl|flulamp|1";

        public static final String CTRL_FLULAMP_OFF = "$file|ctrl|flulamp|0";

        public static final String CTRL_M9_NOTICE = "$file|ctrl|m9_notice";

        /**
         * TYPE_01 and TYPE_02 start the strings made by buildType01 and buildType02.
         */
        public static final String TYPE_01 = "$file|01";

        public static final String TYPE_02 = "$file|02";

        /*
         * 实时通话
         */
        public static final String RTC_REQ = "$file|rtcreq";

        public static final String RTC_RESP = "$file|rtcresp";

        public static final String RTC_EXIT = "$file|rtcexit";

    }

    public interface StatusCodes {

        public static final String codeA = "FFFFF0";

        public static final String codeB = "FFFFF1";

        public static final String codeC = "FFFFF2";

    }

}
