package app.protocol.message;

/** 类型52的消息：消息体为1个字节的通话（讲话权）状态 */
public class MessageType52 extends BaseMessage {
	public static final byte TYPE = (byte) 52;

	/** Constructor */
	public MessageType52() {
		super(TYPE);
	}

	public MessageType52(final byte value) {
		super(TYPE, value);
	}

	/**	 * @return the talk state	 */
	public byte getState() {
		return getValue();
	}

	/**	 * @param state the talk state to set	 */
	public void setState(byte state) {
		setValue(state);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
