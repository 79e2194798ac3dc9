package app.protocol.message;

/** 类型70的消息：停止监听（类型69）的应答，消息体为1个字节的结果 */
public class MessageType70 extends BaseMessage {
	public static final byte TYPE = (byte) 70;

	/** Constructor */
	public MessageType70() {
		super(TYPE);
	}

	public MessageType70(final byte value) {
		super(TYPE, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
