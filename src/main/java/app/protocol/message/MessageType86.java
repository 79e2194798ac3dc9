/*
 * Message type 86, adding no fields or behaviour beyond fixing BaseMessage's type code.
 */
package app.protocol.message;

public class MessageType86 extends BaseMessage {

	public MessageType86() {
		super((byte)86);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public MessageType86(byte priority) {
		super((byte) 86, priority);
	}

}
