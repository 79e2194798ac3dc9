/*
 * Pass-through message type 81 keeps the entire frame as its payload instead of parsing fields.
 * decode stores the received bytes and reads only the header, and encode transcodes the stored
 * payload back out.
 */
package app.protocol.message;

import app.net.message.Codec;
import app.net.protocol.VoiceFrame;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.util.List;

/** 类型81的透传消息，整个报文原样保存 */
public class MessageType81 extends VoiceFrame {
	/** 完整的报文字节 */
	private byte[] payload;
	/** Constructor */
	public MessageType81() {
		super();
		this.setMsgType((byte) 81);
	}	
	/**	 * @return the payload	 */
	public byte[] getPayload() {
		return payload;
	}
	/** @param payload the payload to set	 */
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}	
	/** MessageType81 Message 转换为 字节数组 */
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		List<byte[]> list = null;
		try {
			list = new java.util.ArrayList<byte[]>();
			// There is no source id check and no checksum here; the payload goes out as stored,
			// apart from transcoding.
			list.add(Codec.transcode(getPayload()));
			return list;
		} catch (Exception e) {
			if (e instanceof MessageException) throw (MessageException) e;
			if (e instanceof RuntimeException) throw (RuntimeException) e;
			// MessageException and unchecked exceptions keep their type, and any other checked
			// exception is wrapped in IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
	/** 字节数组 转换为 MessageType81 Message */
	@Override
	public VoiceFrame decode(byte[] b) throws NullPointerException, ParseException, MessageException {
		byte[] reb = null;
		try {
			reb = Codec.transcode(b);
			Codec.verify(reb);
		} catch (Exception e) {
			// 校验失败时仍继续解析
		}
		try {
			// The payload is set before readHeader, so it is kept even when header parsing fails,
			// and that failure is silently ignored.
			this.setPayload(b);
			Codec.readHeader(b, this);
		} catch (Exception e) {
		}
		return this;
	}	
	public MessageType81(final byte[] payload) {
		super();
		this.setMsgType((byte) 81);
		this.payload = payload;
	}
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		return s.toString();
	}
}
