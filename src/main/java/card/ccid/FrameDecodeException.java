/*
 * Defines a SmartCardException subtype whose four constructors pass message, cause or both
 * unchanged to the matching superclass constructor, so callers can catch it alone or as
 * SmartCardException.
 */
package card.ccid;

public class FrameDecodeException extends SmartCardException {

	/**
	 * Fixed so deserialization checks this class's version number.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see card.ccid.SmartCardException#SmartCardException()
	 */
	public FrameDecodeException() {
		super();
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(String, Throwable)
	 */
	public FrameDecodeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(String)
	 */
	public FrameDecodeException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(Throwable)
	 */
	public FrameDecodeException(Throwable throwable) {
		super(throwable);
	}

}
