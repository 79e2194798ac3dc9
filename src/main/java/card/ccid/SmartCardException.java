package card.ccid;

/**
 * Base of the errors the card reader raises (key, frame, ATR, reset, removed card...),
 * so callers can catch them all at once.
 */
public class SmartCardException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SmartCardException() {
    }

    public SmartCardException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public SmartCardException(final String message) {
        super(message);
    }

    public SmartCardException(final Throwable cause) {
        super(cause);
    }
}
