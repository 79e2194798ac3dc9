package app.util2;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the messaging layer. Each call returns a new instance, since SimpleDateFormat
 * is not thread safe.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * Date and time, e.g. "2024-03-01 08:30:00".
     */
    public static SimpleDateFormat createFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    /**
     * Date only, e.g. "2024-03-01".
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }
}
