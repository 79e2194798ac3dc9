package app.protocol.message;

/** 文本消息：消息体为变长文本 */
public class TextMessage extends StringMessage {

	/** Constructor */
	public TextMessage(final byte type) {
		super(type);
	}

	public TextMessage(final byte type, final String text) {
		super(type, text);
	}

	/**	 * @return the text	 */
	public String getText() {
		return getContent();
	}

	/**	 * @param text the text to set	 */
	public void setText(String text) {
		setContent(text);
	}
}
