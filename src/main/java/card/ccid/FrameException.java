/*
 * Defines a SmartCardException subtype whose four constructors forward message, cause or both
 * unchanged to the matching superclass constructor, so handlers may catch it alone or as
 * SmartCardException.
 */
package card.ccid;

public class FrameException extends SmartCardException {

	/**
	 * Fixed so deserialization checks this class's version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see card.ccid.SmartCardException#SmartCardException()
	 */
	public FrameException() {
		super();
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(String, Throwable)
	 */
	public FrameException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(String)
	 */
	public FrameException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(Throwable)
	 */
	public FrameException(Throwable throwable) {
		super(throwable);
	}

}
