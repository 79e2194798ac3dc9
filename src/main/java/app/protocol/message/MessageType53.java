package app.protocol.message;

import app.net.message.Codec;
import app.net.message.StringCodec;
import app.net.protocol.VoiceFrame;
import app.protocol.codes.PacketConstants;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** 类型53的消息：电话号码(20) */
public class MessageType53 extends VoiceFrame {
	public static final byte TYPE = (byte) 53;

	/** 电话号码 | 20个字节 */
	private String phoneNumber;

	/** Constructor */
	public MessageType53() {
		super();
		setMsgType(TYPE);
	}

	public MessageType53(final String phoneNumber) {
		super();
		setMsgType(TYPE);
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(54, (short) 20, getSequence(), (byte) 0x00, this);
			buf.put(StringCodec.toFixedBytes(phoneNumber, 20));
			buf.putShort(Codec.checksum(buf, 20));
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
			byte[] t = new byte[20];
			buf.get(t);
			phoneNumber = StringCodec.fromBytes(t);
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
		s.append(",phoneNumber:").append(phoneNumber);
		return s.toString();
	}
}
