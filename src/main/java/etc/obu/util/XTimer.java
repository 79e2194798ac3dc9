package etc.obu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the OBU library.
 */
public class XTimer {

    /** The current date and time in the given SimpleDateFormat pattern. */
    public static String datetimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
