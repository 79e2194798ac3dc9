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

/** 类型101的消息 */
public class MessageType101 extends VoiceFrame {

	/** MS名称 | 20个字节 */
	private String msName;
	/** MS类型 | 1个字节 */
	private byte msType;
	/** 调度组ID | 11个字节 */
	private String grpId;
	/** 呼叫上报集 | 1个字节 */
	private byte callSet;
	/** Constructor */
	public MessageType101() {
		super();
		this.setMsgType((byte) 101);
	}
	/**	 * @return the callSet	 */
	public byte getCallSet() {
		return callSet;
	}
	/**	 * @return the grpId	 */
	public String getGrpId() {
		return grpId;
	}
	/**	 * @return the msName	 */
	public String getMsName() {
		return msName;
	}
	/**	 * @return the msType	 */
	public byte getMsType() {
		return msType;
	}
	/**	 * @param callSet the callSet to set	 */
	public void setCallSet(byte callSet) {
		this.callSet = callSet;
	}
	/**	 * @param grpId the grpId to set	 */
	public void setGrpId(String grpId) {
		this.grpId = grpId;
	}
	/**	 * @param msName the msName to set	 */
	public void setMsName(String msName) {
		this.msName = msName;
	}
	/**	 * @param msType the msType to set	 */
	public void setMsType(byte msType) {
		this.msType = msType;
	}
		  
	/**
     * MessageType101 Message 转换为 字节数组
     * @return List
     */
	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		List<byte[]> list = null;
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(0x43, (short)33, getSequence(), (byte)0x00, this);
			// MS名称(20个字节)
			buf.put(StringCodec.toFixedBytes(getMsName(), 20));
			// MS类型(1个字节)
			buf.put(getMsType());
			// 调度组ID(11个字节)
			buf.put(StringCodec.toFixedBytes(getGrpId(), 11));
			// 呼叫上报集(1个字节)
			buf.put(getCallSet());
			buf.putShort(Codec.checksum(buf, 33));
			// 结束符
			buf.put(PacketConstants.crlf);
			list = new java.util.ArrayList<byte[]>();
			list.add(Codec.transcode(buf.array()));
			return list;
		} catch (Exception e) {
			throw new MessageException("Message encode error: " + e);
		}
	}
	/**
     * 字节数组 转换为 MessageType101 Message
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
			Codec.verify(reb);
		} catch (Exception e) {
			// 校验失败时仍继续解析
		}
		try {
			ByteBuffer buf = Codec.readHeader(b, this);
			// MS名称(20个字节)
			byte[] msName = new byte[20];
			buf.get(msName);
			setMsName(StringCodec.fromBytes(msName));
			// MS类型(1个字节)
			setMsType(buf.get());
			// 调度组ID(11个字节)
			byte[] grpId = new byte[11];
			buf.get(grpId); 
			setGrpId(StringCodec.fromBytes(grpId));
			// 呼叫上报集(1个字节)
			setCallSet(buf.get());
		} catch (BufferUnderflowException e) {
			throw new MessageException("Message byte array error!");
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {
			throw new MessageException("Message parse error: " + e);
		}
		return this;
	}
		
	public MessageType101(final String msName, final byte msType, final String grpId, final byte callSet) {
		super();
		this.setMsgType((byte) 101);
		this.msName = msName;
		this.msType = msType;
		this.grpId = grpId;
		this.callSet = callSet;
	}
	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		s.append(",msName:").append(getMsName());
		s.append(",msType:").append(getMsType());
		s.append(",grpId:").append(getGrpId());
		s.append(",callSet:").append(getCallSet());
		return s.toString();
	}
}
