/*
 * Builds a timestamp format from DateFormats.createFormat and sets it to the device's default time
 * zone.
 */
package app.logging;

import app.util2.DateFormats;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeFormats {
    public static SimpleDateFormat createTimestampFormat() {
        SimpleDateFormat format = DateFormats.createFormat();
        format.setTimeZone(TimeZone.getDefault());// 申明时区与当前时区一致
        return format;
    }
}
