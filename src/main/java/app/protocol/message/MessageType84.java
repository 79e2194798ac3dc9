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
 * 类型84的消息：查询成员的分包应答。组ID(11)、查询类型(1)、包序号(1)、总包数(1)、条目个数(1)，
 * 然后每个成员条目44个字节：MS ID(11)、MS名称(20)、在线(1)、MS类型(1)、当前组ID(11)。
 */
public class MessageType84 extends VoiceFrame {
	public static final byte TYPE = (byte) 84;
	/** 成员条目长度 */
	private static final int ENTRY_LENGTH = 44;

	/** 组ID | 11个字节 */
	private String groupId;
	/** 查询类型 | 1个字节 */
	private byte queryType;
	/** 成员条目 */
	private List<MemberEntry> memberEntries;

	/** Constructor */
	public MessageType84() {
		super();
		setMsgType(TYPE);
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public byte getQueryType() {
		return queryType;
	}

	public void setQueryType(byte queryType) {
		this.queryType = queryType;
	}

	/** Index of this packet among the packets of the answer. */
	public int getIndex() {
		return getPkgIndex();
	}

	public List<MemberEntry> getMemberEntries() {
		return memberEntries;
	}

	public void setMemberEntries(List<MemberEntry> memberEntries) {
		this.memberEntries = memberEntries;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			int n = memberEntries == null ? 0 : memberEntries.size();
			int len = 15 + n * ENTRY_LENGTH;
			ByteBuffer buf = Codec.writeHeader(len + 34, (short) len, getSequence(), (byte) 0x00, this);
			buf.put(StringCodec.toFixedBytes(groupId, 11));
			buf.put(queryType);
			buf.put((byte) getPkgIndex());
			buf.put((byte) getPkgCount());
			buf.put((byte) n);
			for (int i = 0; i < n; i++) {
				MemberEntry e = memberEntries.get(i);
				buf.put(StringCodec.toFixedBytes(e.msid, 11));
				buf.put(StringCodec.toFixedBytes(e.msName, 20));
				buf.put((byte) e.online);
				buf.put((byte) e.msType);
				buf.put(StringCodec.toFixedBytes(e.currGrpId, 11));
			}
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
			byte[] id = new byte[11];
			buf.get(id);
			groupId = StringCodec.fromBytes(id);
			queryType = buf.get();
			setPkgIndex(buf.get() & 0xff);
			setPkgCount(buf.get() & 0xff);
			int n = buf.get() & 0xff;
			memberEntries = new ArrayList<MemberEntry>();
			for (int i = 0; i < n; i++) {
				MemberEntry e = new MemberEntry();
				buf.get(id);
				e.msid = StringCodec.fromBytes(id);
				byte[] name = new byte[20];
				buf.get(name);
				e.msName = StringCodec.fromBytes(name);
				e.online = buf.get();
				e.msType = buf.get();
				buf.get(id);
				e.currGrpId = StringCodec.fromBytes(id);
				memberEntries.add(e);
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
		s.append(",groupId:").append(groupId);
		s.append(",queryType:").append(queryType);
		s.append(",pkg:").append(getPkgIndex()).append('/').append(getPkgCount());
		s.append(",members:").append(memberEntries == null ? 0 : memberEntries.size());
		return s.toString();
	}

	/** One member of the answer. */
	public static class MemberEntry {
		private String msid;
		private String msName;
		private int online;
		private int msType;
		private String currGrpId;

		public String getMsid() {
			return msid;
		}

		public void setMsid(String msid) {
			this.msid = msid;
		}

		public String getMsName() {
			return msName;
		}

		public void setMsName(String msName) {
			this.msName = msName;
		}

		public int getOnline() {
			return online;
		}

		public void setOnline(int online) {
			this.online = online;
		}

		public int getMsType() {
			return msType;
		}

		public void setMsType(int msType) {
			this.msType = msType;
		}

		public String getCurrGrpId() {
			return currGrpId;
		}

		public void setCurrGrpId(String currGrpId) {
			this.currGrpId = currGrpId;
		}
	}
}
