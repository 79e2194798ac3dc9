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

/** 类型83的消息：操作码(1)和标题(20) */
public class MessageType83 extends VoiceFrame {
	public static final byte TYPE = (byte) 83;

	/** 操作码 | 1个字节 */
	private byte code;
	/** 标题 | 20个字节 */
	private String title;

	/** Constructor */
	public MessageType83() {
		super();
		setMsgType(TYPE);
	}

	public MessageType83(final byte code, final String title) {
		super();
		setMsgType(TYPE);
		this.code = code;
		this.title = title;
	}

	public byte getCode() {
		return code;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(55, (short) 21, getSequence(), (byte) 0x00, this);
			buf.put(code);
			buf.put(StringCodec.toFixedBytes(title, 20));
			buf.putShort(Codec.checksum(buf, 21));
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
			code = buf.get();
			byte[] t = new byte[20];
			buf.get(t);
			title = StringCodec.fromBytes(t);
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
		s.append(",code:").append(code);
		s.append(",title:").append(title);
		return s.toString();
	}
}
