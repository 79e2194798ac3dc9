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

/** 类型4的消息：登录/拨号应答（结果、MS名称、当前组和网络类型） */
public class MessageType4 extends VoiceFrame {

	/** 结果 | 1个字节，0 = 成功 */
	private byte result;
	/** MS名称 | 20个字节 */
	private String msName;
	/** 组ID | 20个字节 */
	private String groupId;
	/** 组名称 | 20个字节 */
	private String groupName;
	/** 网络类型 | 2个字节，如 "10"、"20" */
	private String networkType;

	/** Constructor */
	public MessageType4() {
		super();
		this.setMsgType((byte) 4);
	}

	public byte getResult() {
		return result;
	}

	public void setResult(byte result) {
		this.result = result;
	}

	public String getMsName() {
		return msName;
	}

	public void setMsName(String msName) {
		this.msName = msName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(97, (short) 63, getSequence(), (byte) 0x00, this);
			buf.put(result);
			buf.put(StringCodec.toFixedBytes(msName, 20));
			buf.put(StringCodec.toFixedBytes(groupId, 20));
			buf.put(StringCodec.toFixedBytes(groupName, 20));
			buf.put(StringCodec.toFixedBytes(networkType, 2));
			buf.putShort(Codec.checksum(buf, 63));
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
			result = buf.get();
			byte[] name = new byte[20];
			buf.get(name);
			msName = StringCodec.fromBytes(name);
			byte[] id = new byte[20];
			buf.get(id);
			groupId = StringCodec.fromBytes(id);
			byte[] grp = new byte[20];
			buf.get(grp);
			groupName = StringCodec.fromBytes(grp);
			byte[] net = new byte[2];
			buf.get(net);
			networkType = StringCodec.fromBytes(net);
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
		s.append(",result:").append(result);
		s.append(",msName:").append(msName);
		s.append(",groupId:").append(groupId);
		s.append(",groupName:").append(groupName);
		s.append(",networkType:").append(networkType);
		return s.toString();
	}
}
