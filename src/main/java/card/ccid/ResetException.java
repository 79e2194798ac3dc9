/*
 * Exception thrown by CcidChannel.powerOn when the reader reports a timeout on power-on or returns
 * no ATR bytes after the header.
 */
package card.ccid;

public class ResetException extends SmartCardException {
    private static final long serialVersionUID = 1L;
    
    public ResetException() {
    }
    
    public ResetException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public ResetException(final String message) {
        super(message);
    }
    
    public ResetException(final Throwable cause) {
        super(cause);
    }
}
