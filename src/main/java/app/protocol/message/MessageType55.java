package app.protocol.message;

/** 类型55的消息：消息体为1个字节的调度码 */
public class MessageType55 extends BaseMessage {
	public static final byte TYPE = (byte) 55;

	/** Constructor */
	public MessageType55() {
		super(TYPE);
	}

	public MessageType55(final byte dispatchCode) {
		super(TYPE, dispatchCode);
	}

	/**	 * @return the dispatch code	 */
	public byte getDispatchCode() {
		return getValue();
	}

	public byte getFlag() {
		return getValue();
	}

	public void setFlag(byte flag) {
		setValue(flag);
	}

	/**	 * @param dispatchCode the dispatch code to set	 */
	public void setDispatchCode(byte dispatchCode) {
		setValue(dispatchCode);
	}
}
