package app.protocol.message;

import java.nio.ByteBuffer;

/** 类型22的消息：成员子命令（类型21）的应答，结果(1)后跟原命令的参数类型、动作和参数 */
public class MessageType22 extends MemberChange {
	public static final byte TYPE = (byte) 22;

	/** 结果 | 1个字节 */
	private byte result;

	/** Constructor */
	public MessageType22() {
		super();
		setMsgType(TYPE);
	}

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	@Override
	protected int prefixLength() {
		return 1;
	}

	@Override
	protected void putPrefix(ByteBuffer buf) {
		buf.put(result);
	}

	@Override
	protected void getPrefix(ByteBuffer buf) {
		result = buf.get();
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		s.append(",result:").append(result);
		return s.toString();
	}
}
