/*
 * Defines a SmartCardException subtype; each of its four constructors hands its message, cause or
 * both unchanged to the matching superclass constructor, so handlers can catch it alone or as
 * SmartCardException.
 */
package card.ccid;

public class FrameEncodeException extends SmartCardException {

	/**
	 * Fixed so deserialization checks this class's version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see card.ccid.SmartCardException#SmartCardException()
	 */
	public FrameEncodeException() {
		super();
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(String, Throwable)
	 */
	public FrameEncodeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(String)
	 */
	public FrameEncodeException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * @see card.ccid.SmartCardException#SmartCardException(Throwable)
	 */
	public FrameEncodeException(Throwable throwable) {
		super(throwable);
	}

}
