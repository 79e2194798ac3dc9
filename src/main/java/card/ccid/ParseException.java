package card.ccid;

/**
 * Raised when: the reader is not in the state the operation needs.
 */
public class ParseException extends SmartCardException {
    private static final long serialVersionUID = 1L;

    public ParseException() {
    }

    public ParseException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ParseException(final String message) {
        super(message);
    }

    public ParseException(final Throwable cause) {
        super(cause);
    }
}
