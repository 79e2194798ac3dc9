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

/** 消息体为一个变长字符串的消息，类型由子类给出 */
public class StringMessage extends VoiceFrame {


	/** 消息体字符串 | 变长 */
	private String content;

	/** Constructor */
	public StringMessage(final byte type) {
		super();
		setMsgType(type);
	}

	public StringMessage(final byte type, final String content) {
		super();
		setMsgType(type);
		this.content = content;
	}

	/**	 * @return the content	 */
	public String getContent() {
		return content;
	}

	/**	 * @param content the content to set	 */
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			byte[] body = StringCodec.toBytes(content);
			short len = (short) body.length;
			ByteBuffer buf = Codec.writeHeader(len + 34, len, getSequence(), (byte) 0x00, this);
			buf.put(body);
			buf.putShort(Codec.checksum(buf, len));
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
			byte[] body = new byte[getBodyLength()];
			buf.get(body);
			content = StringCodec.fromBytes(body, 0, body.length);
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
		s.append(",content:").append(content);
		return s.toString();
	}
}
