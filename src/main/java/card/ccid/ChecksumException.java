package card.ccid;

/**
 * Raised when: the card does not accept the protocol or parameters.
 */
public class ChecksumException extends SmartCardException {
    private static final long serialVersionUID = 1L;

    public ChecksumException() {
    }

    public ChecksumException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public ChecksumException(final String message) {
        super(message);
    }

    public ChecksumException(final Throwable cause) {
        super(cause);
    }
}
