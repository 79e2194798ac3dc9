/*
 * Text message with no fields of its own; both constructors pass type code 9, not 5, to
 * TextMessage.
 */
package app.protocol.message;

/** 文本消息，类型9 */
public class MessageType5 extends TextMessage {
	/** Constructor */
	public MessageType5() {
		super((byte) 9);
	}
	@Override
	public String toString() {
		return super.toString();
	}
	public MessageType5(final String text) {
		super((byte) 9, text);
	}
}
