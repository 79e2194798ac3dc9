/*
 * Exception raised by AtrParser.parseAtr when an ATR is null, too short, badly formed or names an
 * invalid Fi/Di pair.
 */
package card.ccid;

public class AtrException extends SmartCardException {
    private static final long serialVersionUID = 1L;
    
    public AtrException() {
    }
    
    public AtrException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public AtrException(final String message) {
        super(message);
    }
    
    public AtrException(final Throwable cause) {
        super(cause);
    }
}
