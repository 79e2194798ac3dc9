package app.protocol.message;

import java.nio.ByteBuffer;

/** 类型57的消息：类型(1)、条目个数(1)和条目列表，每个条目20个字节 */
public class MessageType57 extends MessageType37 {

	/** 类型 | 1个字节 */
	private byte type;

	/** Constructor */
	public MessageType57() {
		super();
		this.setMsgType((byte) 57);
	}

	/**	 * @return the type carried in the body	 */
	@Override
	public byte getType() {
		return type;
	}

	/**	 * @param type the type carried in the body	 */
	@Override
	public void setType(byte type) {
		this.type = type;
	}

	@Override
	protected void putPrefix(ByteBuffer buf) {
		buf.put(type);
		super.putPrefix(buf);
	}

	@Override
	protected int prefixLength() {
		return 1 + super.prefixLength();
	}

	@Override
	protected void getPrefix(ByteBuffer buf) {
		type = buf.get();
		super.getPrefix(buf);
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		s.append(",type:").append(type);
		return s.toString();
	}
}
