package card.ccid;

/**
 * Raised when: the card is removed.
 */
public class CardRemovedException extends SmartCardException {
    private static final long serialVersionUID = 1L;

    public CardRemovedException() {
    }

    public CardRemovedException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public CardRemovedException(final String message) {
        super(message);
    }

    public CardRemovedException(final Throwable cause) {
        super(cause);
    }
}
