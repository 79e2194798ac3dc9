package app.net.protocol;

import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.util.List;

/**
 * Base of all packets of the PTT protocol: the common header (message type, control byte,
 * body length, sequence, source and destination MS ids) plus the raw bytes it was read from.
 * Subclasses write their body in {@link #encode()} and read it in {@link #decode(byte[])}
 * or {@link #parse(byte[])}.
 */
public abstract class VoiceFrame {

	/** 消息类型 | 1个字节 */
	private byte msgType;
	/** 控制字 | 1个字节 */
	private byte control;
	/** 消息体长度 | 2个字节 */
	private short bodyLength;
	/** 流水号 | 2个字节 */
	private short sequence;
	/** 源MS ID */
	private String srcMsId;
	/** 目的MS ID */
	private String dstMsId;
	/** 收到的原始字节 */
	private byte[] rawBytes;
	/** 登录/对话应答带回的密钥，发送时使用 */
	private String secretKey;
	/** 分包应答的包序号（从0起） */
	private int pkgIndex = 0;
	/** 分包应答的总包数 */
	private int pkgCount = 1;

	public VoiceFrame() {
	}

	/**
	 * 数据包对象 转换为 字节数组
	 * @return List
	 */
	public abstract List<byte[]> encode() throws NullPointerException, MessageException;

	/**
	 * 字节数组 转换为 数据包对象; by default hands the bytes to {@link #parse(byte[])}
	 */
	public VoiceFrame decode(byte[] b) throws NullPointerException, ParseException, MessageException {
		return parse(b);
	}

	/**
	 * 字节数组 转换为 数据包对象; subclasses that read their body here override it
	 */
	public VoiceFrame parse(byte[] b) throws NullPointerException, ParseException, MessageException {
		throw new ParseException("No parser for message type " + (msgType & 0xff));
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	/** same as {@link #getMsgType()} */
	public byte getType() {
		return msgType;
	}

	/** same as {@link #setMsgType(byte)} */
	public void setType(byte type) {
		this.msgType = type;
	}

	public byte getMessageType() {
		return msgType;
	}

	public void setMessageType(byte msgType) {
		this.msgType = msgType;
	}

	public byte getControl() {
		return control;
	}

	public void setControl(byte control) {
		this.control = control;
	}

	public short getBodyLength() {
		return bodyLength;
	}

	public void setBodyLength(short bodyLength) {
		this.bodyLength = bodyLength;
	}

	public short getSequence() {
		return sequence;
	}

	public void setSequence(short sequence) {
		this.sequence = sequence;
	}

	public short getSerialNumber() {
		return sequence;
	}

	public void setSerialNumber(short sequence) {
		this.sequence = sequence;
	}

	/** Serial of the request an answer belongs to: the answer echoes its sequence. */
	public short getSerial() {
		return sequence;
	}

	/** The answer echoes the sequence of its request. */
	public void setSerial(short serial) {
		this.sequence = serial;
	}

	public int getPkgIndex() {
		return pkgIndex;
	}

	public void setPkgIndex(int pkgIndex) {
		this.pkgIndex = pkgIndex;
	}

	public int getPkgCount() {
		return pkgCount;
	}

	public void setPkgCount(int pkgCount) {
		this.pkgCount = pkgCount;
	}

	/** True for the last (or only) packet of a fragmented answer. */
	public boolean isLastPkg() {
		return pkgIndex + 1 >= pkgCount;
	}

	public String getSrcMsId() {
		return srcMsId;
	}

	public void setSrcMsId(String srcMsId) {
		this.srcMsId = srcMsId;
	}

	public String getSrcMsID() {
		return srcMsId;
	}

	public String getSource() {
		return srcMsId;
	}

	public void setSource(String source) {
		this.srcMsId = source;
	}

	public String getDstMsId() {
		return dstMsId;
	}

	public void setDstMsId(String dstMsId) {
		this.dstMsId = dstMsId;
	}

	public String getDestination() {
		return dstMsId;
	}

	public void setDestination(String destination) {
		this.dstMsId = destination;
	}

	public byte[] getRawBytes() {
		return rawBytes;
	}

	public void setRawBytes(byte[] rawBytes) {
		this.rawBytes = rawBytes;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/** Key matching a request with its answer: message type and sequence. */
	public String getKey() {
		return (msgType & 0xff) + "_" + (sequence & 0xffff);
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(getClass().getSimpleName());
		s.append(" msgType:").append(msgType & 0xff);
		s.append(",control:").append(control);
		s.append(",bodyLength:").append(bodyLength);
		s.append(",sequence:").append(sequence & 0xffff);
		s.append(",srcMsId:").append(srcMsId);
		s.append(",dstMsId:").append(dstMsId);
		return s.toString();
	}
}
