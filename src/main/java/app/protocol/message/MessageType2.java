/*
 * Message type 2 carries a one-byte result and two fixed 20-byte names, the MS name and the group
 * name. encode needs a non-blank source MS id; it writes the header, the three fields, a checksum
 * and the terminator, then returns the transcoded frame in a one-element list. decode reads the
 * same fields back in the same order and returns this object.
 */
package app.protocol.message;

import app.net.message.Codec;
import app.net.message.StringCodec;
import app.net.protocol.VoiceFrame;
import app.protocol.codes.PacketConstants;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.List;

/** 类型2的消息 */
public class MessageType2 extends VoiceFrame {

	/** 结果 | 1个字节 */
	private byte result;
	/** MS名称 | 20个字节 */
	private String msName;
	/** 组名称 | 20个字节 */
	private String grpName;

	/** Constructor */
	public MessageType2() {
		super();
		this.setMsgType((byte) 2);
	}
	/**	 * @return the grpName	 */
	public String getGrpName() {
		return grpName;
	}
	/**	 * @return the msName	 */
	public String getMsName() {
		return msName;
	}
	/**	 * @return the result	 */
	public byte getResult() {
		return result;
	}
	/**	 * @param grpName the grpName to set	 */
	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}
	/**	 * @param msName the msName to set	 */
	public void setMsName(String msName) {
		this.msName = msName;
	}
	/**	 * @param result the result to set	 */
	public void setResult(byte result) {
		this.result = result;
	}
		  
	/**
     * MessageType2 Message 转换为 字节数组
     * @return List
     */
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		List<byte[]> list = null;
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			// The body length 41 is the 1 result byte plus two 20-byte names, so changing a field
			// width means changing this value and the checksum length together.
			ByteBuffer buf = Codec.writeHeader(0x4b, (short)41, getSequence(), (byte)0x00, this);
			// 结果(1个字节)
			buf.put(getResult());
			// MS名称(20个字节)
			buf.put(StringCodec.toFixedBytes(getMsName(), 20));
			// 组名称(20个字节)
			buf.put(StringCodec.toFixedBytes(getGrpName(), 20));
			buf.putShort(Codec.checksum(buf, 41));
			// 结束符
			buf.put(PacketConstants.crlf);
			list = new java.util.ArrayList<byte[]>();
			// Any exception raised inside this block is rethrown as MessageException; only the
			// blank source id check above escapes as NullPointerException.
			list.add(Codec.transcode(buf.array()));
			return list;
		} catch (Exception e) {
			throw new MessageException("Message encode error: " + e);
		}
	}
	/**
     * 字节数组 转换为 MessageType2 Message
     * @param b 字节数组
     * @return VoiceFrame
     * @throws NullPointerException 
     * @throws ParseException
     */
	@Override
	public VoiceFrame decode(byte[] b) throws NullPointerException, ParseException, MessageException {
		byte[] reb = null;
		try {
			reb = Codec.transcode(b);
			// A transcode or verify failure is swallowed, so a frame with a bad checksum is still
			// parsed; reb is not used afterwards.
			Codec.verify(reb);
		} catch (Exception e) {
			// 校验失败时仍继续解析
		}
		try {
			// The header is read from b as passed in, not from reb, and the fields are then read
			// from the returned buffer in the order encode writes them.
			ByteBuffer buf = Codec.readHeader(b, this);
			//result
			setResult(buf.get());
			// MS名称(20个字节)
			byte[] msName = new byte[20];
			buf.get(msName);
			setMsName(StringCodec.fromBytes(msName));
			// 组名称(20个字节)
			byte[] grpName = new byte[20];
			buf.get(grpName); 
			setGrpName(StringCodec.fromBytes(grpName));
		} catch (BufferUnderflowException e) {
			// A frame too short to hold all three fields ends here as BufferUnderflowException and
			// is reported as MessageException.
			throw new MessageException("Message byte array error!");
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {
			throw new MessageException("Message decode error: " + e);
		}
		return this;
	}
		
	public MessageType2(final byte result, final String msName, final String grpName) {
		super();
		this.setMsgType((byte) 2);
		this.result = result;
		this.msName = msName;
		this.grpName = grpName;
	}
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		s.append(",result:").append(getResult());
		s.append(",msName:").append(getMsName());
		s.append(",grpName:").append(getGrpName());
		return s.toString();
	}
}
