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

/** 类型51的消息：20字节MS名称和语音数据 */
public class MessageType51 extends VoiceFrame {
	public static final byte TYPE = (byte) 51;

	/** MS名称 | 20个字节 */
	private String name;
	/** 语音数据 | 变长 */
	private byte[] voice;

	/** Constructor */
	public MessageType51() {
		super();
		setMsgType(TYPE);
	}

	public MessageType51(final String name, final byte[] voice) {
		super();
		setMsgType(TYPE);
		this.name = name;
		this.voice = voice;
	}

	/**	 * @return the name	 */
	public String getName() {
		return name;
	}

	/**	 * @param name the name to set	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setMsName(String msName) {
		this.name = msName;
	}

	public void setSenderName(String senderName) {
		this.name = senderName;
	}

	/**	 * @return the MS id of the sender	 */
	public String getSender() {
		return getSrcMsId();
	}

	/**	 * @return the target (group or MS id) the voice is for	 */
	public String getTarget() {
		return getDstMsId();
	}

	public void setTarget(String target) {
		setDstMsId(target);
	}

	/**	 * @return the MS id of the speaker	 */
	public String getCallerId() {
		return getSrcMsId();
	}

	/**	 * @return the name the speaker's frames carry	 */
	public String getCalleeId() {
		return name;
	}

	/**	 * @return the group (or reserved FFFFFx) id the voice is for	 */
	public String getGroupId() {
		return getDstMsId();
	}

	/**	 * @return the sequence number of this voice frame	 */
	public int getMessageNumber() {
		return getSequence() & 0xffff;
	}

	/**	 * @return the voice	 */
	public byte[] getVoice() {
		return voice;
	}

	/**	 * @param voice the voice to set	 */
	public void setVoice(byte[] voice) {
		this.voice = voice;
	}

	public byte[] getVoiceData() {
		return voice;
	}

	public void setVoiceData(byte[] voice) {
		this.voice = voice;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		if (getSrcMsId() == null || getSrcMsId().trim().equals("")) {
			throw new NullPointerException("Src ms id is NULL!");
		}
		try {
			byte[] v = voice == null ? new byte[0] : voice;
			// 消息体长度 = MS名称(20) + 语音数据
			int bodyLength = v.length + 20;
			short msglen = (short) bodyLength;
			ByteBuffer bb = Codec.writeHeader(bodyLength + 34, msglen, getSequence(), (byte) 0, this);
			bb.put(StringCodec.toBytes(getName(), 20));
			bb.put(v);
			bb.putShort(Codec.calcChecksum(bb, msglen));
			bb.put(PacketConstants.crlf);
			List<byte[]> out = new ArrayList<byte[]>();
			out.add(Codec.transcode(bb.array()));
			return out;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public VoiceFrame parse(byte[] data) throws NullPointerException, ParseException, MessageException {
		try {
			Codec.verify(Codec.transcode(data));
		} catch (Exception e) {
			// 校验失败时仍继续解析
		}
		try {
			ByteBuffer bb = Codec.readHeader(data, this);
			byte[] b = new byte[20];
			bb.get(b);
			setName(StringCodec.fromBytes(b));
			int remaining = getBodyLength() - 20;
			if (remaining > 0) {
				b = new byte[remaining];
				bb.get(b);
				setVoice(b);
			}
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
		s.append(",name:").append(name);
		s.append(",voice:").append(voice == null ? 0 : voice.length);
		return s.toString();
	}
}
