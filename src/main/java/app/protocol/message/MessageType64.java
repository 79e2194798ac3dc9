/*
 * Message type 64, adding no fields or behaviour beyond fixing BaseMessage's type code.
 */
package app.protocol.message;

public class MessageType64 extends BaseMessage {

	public MessageType64() {
		super((byte)64);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public MessageType64(byte priority) {
		super((byte) 64, priority);
	}

}
