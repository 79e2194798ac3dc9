package app.protocol.message;

public class MessageType50 extends BaseMessage {
	public static final byte TYPE = (byte) 50;

	public MessageType50() {
		// The type code 50 is passed to BaseMessage, which handles the other fields.
		super(TYPE);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public MessageType50(byte control) {
		super(TYPE, control);
	}
}
