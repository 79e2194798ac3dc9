package app.core.log;

/**
 * Creates {@link Logger}s.
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }
}
