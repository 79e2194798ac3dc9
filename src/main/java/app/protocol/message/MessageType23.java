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

/** 类型23的消息（短消息）：发送者名称(20)、发送时间(20)和变长内容 */
public class MessageType23 extends VoiceFrame {
	public static final byte TYPE = (byte) 23;


	/** 发送者名称 | 20个字节 */
	private String srcName;
	/** 发送时间文本 | 20个字节 */
	private String timeText;
	/** 内容 | 变长 */
	private String content;

	/** Constructor */
	public MessageType23() {
		super();
		setMsgType(TYPE);
	}

	/**	 * @return the id of the sender	 */
	public String getSrcId() {
		return getSrcMsId();
	}

	public String getSrcName() {
		return srcName;
	}

	public void setSrcName(String srcName) {
		this.srcName = srcName;
	}

	public String getName() {
		return srcName;
	}

	public void setName(String name) {
		this.srcName = name;
	}

	public String getTime() {
		return timeText;
	}

	public void setTime(String time) {
		this.timeText = time;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		if (getSrcMsId() == null || getSrcMsId().trim().equals("")) {
			throw new NullPointerException("Src ms id is NULL!");
		}
		try {
			byte[] body = StringCodec.toBytes(content);
			short len = (short) (40 + body.length);
			ByteBuffer bb = Codec.writeHeader(len + 34, len, getSequence(), (byte) 0, this);
			bb.put(StringCodec.toFixedBytes(srcName, 20));
			bb.put(StringCodec.toFixedBytes(timeText, 20));
			bb.put(body);
			bb.putShort(Codec.checksum(bb, len));
			bb.put(PacketConstants.crlf);
			List<byte[]> out = new ArrayList<byte[]>();
			out.add(Codec.transcode(bb.array()));
			return out;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public VoiceFrame decode(byte[] data) throws NullPointerException, ParseException, MessageException {
		try {
			Codec.verify(Codec.transcode(data));
		} catch (Exception e) {
			// 校验失败时仍继续解析
		}
		try {
			ByteBuffer bb = Codec.readHeader(data, this);
			byte[] b = new byte[20];
			bb.get(b);
			srcName = StringCodec.fromBytes(b);
			b = new byte[20];
			bb.get(b);
			timeText = StringCodec.fromBytes(b);
			int remaining = getBodyLength() - 40;
			b = new byte[remaining > 0 ? remaining : 0];
			bb.get(b);
			content = StringCodec.fromBytes(b, 0, b.length);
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
		s.append(",srcName:").append(srcName);
		s.append(",time:").append(timeText);
		s.append(",content:").append(content);
		return s.toString();
	}
}
