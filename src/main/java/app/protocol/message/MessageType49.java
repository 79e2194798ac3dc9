package app.protocol.message;

/** 类型49的消息：无消息体，只有源和目的MS ID */
public class MessageType49 extends SimpleMessage {
	public static final byte TYPE = (byte) 49;

	/** Constructor */
	public MessageType49() {
		super(TYPE);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
