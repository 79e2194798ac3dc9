package app.protocol.message;

import app.net.message.Codec;
import app.net.protocol.VoiceFrame;
import app.protocol.codes.PacketConstants;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** 消息体只有1个字节（结果、控制字或优先级）的消息 */
public class BaseMessage extends VoiceFrame {

	/** 消息体 | 1个字节 */
	private byte value;

	/** Constructor */
	public BaseMessage(final byte type) {
		super();
		setMsgType(type);
	}

	public BaseMessage(final byte type, final byte value) {
		super();
		setMsgType(type);
		this.value = value;
	}

	/**	 * @return the body byte (result / control / priority)	 */
	public byte getValue() {
		return value;
	}

	/**	 * @param value the body byte to set	 */
	public void setValue(byte value) {
		this.value = value;
	}

	public byte getResult() {
		return value;
	}

	public void setResult(byte result) {
		this.value = result;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(35, (short) 1, getSequence(), (byte) 0x00, this);
			buf.put(value);
			buf.putShort(Codec.checksum(buf, 1));
			// 结束符
			buf.put(PacketConstants.crlf);
			List<byte[]> list = new ArrayList<byte[]>();
			list.add(Codec.transcode(buf.array()));
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public VoiceFrame decode(byte[] b) throws NullPointerException, ParseException, MessageException {
		try {
			Codec.verify(Codec.transcode(b));
		} catch (Exception e) {
			// 校验失败时仍继续解析
		}
		try {
			ByteBuffer buf = Codec.readHeader(b, this);
			if (getBodyLength() > 0)
				value = buf.get();
		} catch (BufferUnderflowException e) {
			throw new MessageException("Message byte array error!");
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {

		}
		return this;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		s.append(",value:").append(value);
		return s.toString();
	}
}
