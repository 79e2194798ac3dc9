package app.protocol.message;

/** 类型54的消息：切换当前组的应答，消息体为1个字节的结果 */
public class MessageType54 extends BaseMessage {
	public static final byte TYPE = (byte) 54;

	/** Constructor */
	public MessageType54() {
		super(TYPE);
	}

	public MessageType54(final byte value) {
		super(TYPE, value);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
