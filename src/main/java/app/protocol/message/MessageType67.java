package app.protocol.message;

public class MessageType67 extends MessageType55 {
	public static final byte TYPE = (byte) 67;

	public MessageType67() {
		// This overrides the type code that MessageType55 sets, so the frame is sent as 67.
		setType(TYPE);

	}

	/** The monitor kind the request carries: 0 a member, 1 a group. */
	public byte getMonitorType() {
		return getFlag();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public MessageType67(byte control) {
		setType(TYPE);

		setControl(control);
	}

}
