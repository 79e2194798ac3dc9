package card.ccid;

/**
 * Raised when: the request queue is full.
 */
public class QueueFullException extends SmartCardException {
    private static final long serialVersionUID = 1L;

    public QueueFullException() {
    }

    public QueueFullException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public QueueFullException(final String message) {
        super(message);
    }

    public QueueFullException(final Throwable cause) {
        super(cause);
    }
}
