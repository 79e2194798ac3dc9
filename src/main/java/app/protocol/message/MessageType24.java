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

/** 类型24的消息：短消息（类型23）的应答，消息体为被应答消息的流水号(2)和结果(1) */
public class MessageType24 extends VoiceFrame {
	public static final byte TYPE = (byte) 24;

	/** 被应答消息的流水号 | 2个字节 */
	private short serial;
	/** 结果 | 1个字节，0 = 成功 */
	private byte result;

	/** Constructor */
	public MessageType24() {
		super();
		setMsgType(TYPE);
	}

	@Override
	public short getSerial() {
		return serial;
	}

	public void setSerial(short serial) {
		this.serial = serial;
	}

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	/**	 * @return the MS id the ack is sent to	 */
	public String getTarget() {
		return getDstMsId();
	}

	public void setTarget(String target) {
		setDstMsId(target);
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(37, (short) 3, getSequence(), (byte) 0x00, this);
			buf.putShort(serial);
			buf.put(result);
			buf.putShort(Codec.checksum(buf, 3));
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
			serial = buf.getShort();
			result = buf.get();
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
		s.append(",serial:").append(serial);
		s.append(",result:").append(result);
		return s.toString();
	}
}
