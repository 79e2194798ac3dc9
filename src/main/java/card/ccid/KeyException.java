package card.ccid;

/**
 * Raised when: the reader is not started or its key is not set.
 */
public class KeyException extends SmartCardException {
    private static final long serialVersionUID = 1L;

    public KeyException() {
    }

    public KeyException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public KeyException(final String message) {
        super(message);
    }

    public KeyException(final Throwable cause) {
        super(cause);
    }
}
