package app.protocol.message;

import app.net.message.Codec;
import app.net.message.StringCodec;
import app.net.protocol.VoiceFrame;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import app.protocol.codes.PacketConstants;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 类型103的消息：带功能类型的文本消息，功能类型(1)、发送者ID(11)和文本内容(变长)；
 * 发出后由类型104应答（回带功能类型和结果）。
 */
public class MessageType103 extends VoiceFrame {
	public static final byte TYPE = (byte) 103;

	/** 功能类型 | 1个字节 */
	private byte type;
	/** 发送者ID | 11个字节 */
	private String fromId;
	/** 文本内容 | 变长 */
	private String content;

	/** Constructor */
	public MessageType103() {
		super();
		setMsgType(TYPE);
	}

	/**	 * @return the feature type carried in the body	 */
	@Override
	public byte getType() {
		return type;
	}

	/**	 * @param type the feature type carried in the body	 */
	@Override
	public void setType(byte type) {
		this.type = type;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			byte[] text = StringCodec.toBytes(content);
			int len = 12 + text.length;
			ByteBuffer buf = Codec.writeHeader(len + 34, (short) len, getSequence(), (byte) 0x00, this);
			buf.put(type);
			buf.put(StringCodec.toFixedBytes(fromId, 11));
			buf.put(text);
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
			type = buf.get();
			byte[] id = new byte[11];
			buf.get(id);
			fromId = StringCodec.fromBytes(id);
			int remaining = getBodyLength() - 12;
			byte[] text = new byte[remaining > 0 ? remaining : 0];
			buf.get(text);
			content = StringCodec.fromBytes(text, 0, text.length);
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
		s.append(",type:").append(type);
		s.append(",fromId:").append(fromId);
		s.append(",content:").append(content);
		return s.toString();
	}
}
