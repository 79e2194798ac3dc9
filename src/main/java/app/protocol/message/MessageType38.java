/*
 * Type 38 message with no fields of its own; the constructors pass code 38, and optionally a
 * result byte, to BaseMessage.
 */
package app.protocol.message;

/** 类型38的消息 */
public class MessageType38 extends BaseMessage {
	/** Constructor */
	public MessageType38() {
		super((byte) 38);
	}
	@Override
	public String toString() {
		return super.toString();
	}
	public MessageType38(final byte result) {
		super((byte) 38, result);
	}
}
