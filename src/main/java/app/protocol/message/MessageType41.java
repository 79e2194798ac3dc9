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
 * 类型41的消息：服务器通知，通知类型(1)、对象ID(11)和附加文本(变长)。
 * 通知类型如 5 成员上线、6 成员下线、8 成员换组（对象为新组）、0/1 组的增删、
 * 10/11 成员或组改名（附加文本为新名称）、9 呼叫设置（附加文本为设置值）。
 */
public class MessageType41 extends VoiceFrame {
	public static final byte TYPE = (byte) 41;

	/** 通知类型 | 1个字节 */
	private byte noticeType;
	/** 对象ID | 11个字节 */
	private String objectId;
	/** 附加文本 | 变长 */
	private String extra;

	/** Constructor */
	public MessageType41() {
		super();
		setMsgType(TYPE);
	}

	public byte getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(byte noticeType) {
		this.noticeType = noticeType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			byte[] text = StringCodec.toBytes(extra);
			int len = 12 + text.length;
			ByteBuffer buf = Codec.writeHeader(len + 34, (short) len, getSequence(), (byte) 0x00, this);
			buf.put(noticeType);
			buf.put(StringCodec.toFixedBytes(objectId, 11));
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
			noticeType = buf.get();
			byte[] id = new byte[11];
			buf.get(id);
			objectId = StringCodec.fromBytes(id);
			int remaining = getBodyLength() - 12;
			byte[] text = new byte[remaining > 0 ? remaining : 0];
			buf.get(text);
			extra = StringCodec.fromBytes(text, 0, text.length);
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
		s.append(",noticeType:").append(noticeType);
		s.append(",objectId:").append(objectId);
		s.append(",extra:").append(extra);
		return s.toString();
	}
}
