package app.protocol.message;

/** 类型69的消息：消息体为1个字节的标志（1 = 文本） */
public class MessageType69 extends BaseMessage {
	public static final byte TYPE = (byte) 69;

	/** Constructor */
	public MessageType69() {
		super(TYPE);
	}

	public MessageType69(final byte flag) {
		super(TYPE, flag);
	}

	/**	 * @return the flag	 */
	public byte getFlag() {
		return getValue();
	}

	/** The monitor kind the stop request carries: 0 a member, 1 a group. */
	public byte getMonitorType() {
		return getValue();
	}

	/**	 * @param flag the flag to set	 */
	public void setFlag(byte flag) {
		setValue(flag);
	}
}
