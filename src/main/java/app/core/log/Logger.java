package app.core.log;

/**
 * The voice proxies' logger; it logs like {@link app.logging.Logger}.
 */
public class Logger extends app.logging.Logger {

    public Logger(String tag) {
        super(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }
}
