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
 * 类型66的消息：服务器的心跳应答。消息体11个字节，前两个字节（小端）为服务器要求的心跳间隔（秒），
 * 按原样作为内容文本保存，由 HeaderMessage.parseHeader() 读出。
 */
public class MessageType66 extends VoiceFrame {
	public static final byte TYPE = (byte) 66;
	/** 消息体长度 */
	private static final int BODY_LENGTH = 11;
	/** 内容不含有效间隔时使用的心跳间隔（秒），与 ServerConfig 的默认值一致 */
	public static final int DEFAULT_INTERVAL = 30;

	/** 消息标识（类型_流水号） */
	private String msgId;
	/** 接收时间 */
	private long sendTime;
	/** 内容 | 11个字节 */
	private String content;
	/** 默认心跳间隔（秒） */
	private int duration = DEFAULT_INTERVAL;

	/** Constructor */
	public MessageType66() {
		super();
		setMsgType(TYPE);
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSrcId() {
		return getSrcMsId();
	}

	public void setSrcId(String srcId) {
		setSrcMsId(srcId);
	}

	public String getDstId() {
		return getDstMsId();
	}

	public void setDstId(String dstId) {
		setDstMsId(dstId);
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public short getSeqNum() {
		return getSequence();
	}

	public void setSeqNum(short seqNum) {
		setSequence(seqNum);
	}

	/** The control byte of the header. */
	public byte getStatus() {
		return getControl();
	}

	public void setStatus(byte status) {
		setControl(status);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(BODY_LENGTH + 34, (short) BODY_LENGTH, getSequence(), getControl(), this);
			byte[] body = new byte[BODY_LENGTH];
			if (content != null) {
				byte[] c = content.getBytes();
				System.arraycopy(c, 0, body, 0, Math.min(c.length, BODY_LENGTH));
			}
			buf.put(body);
			buf.putShort(Codec.checksum(buf, BODY_LENGTH));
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
			msgId = getKey();
			sendTime = System.currentTimeMillis();
			int remaining = Math.min(getBodyLength(), BODY_LENGTH);
			byte[] body = new byte[remaining > 0 ? remaining : 0];
			buf.get(body);
			// 去掉末尾的补零；内容按默认字符集保存，parseHeader 用 getBytes() 还原
			int end = body.length;
			while (end > 0 && body[end - 1] == 0) {
				end--;
			}
			content = end == 0 ? null : new String(body, 0, end);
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
