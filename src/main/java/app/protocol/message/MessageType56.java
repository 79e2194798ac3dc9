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
 * 类型56的消息：查询组（类型55）的分包应答。查询类型(1)、包序号(1)、总包数(1)、条目个数(1)，
 * 然后每个条目为长度(1)加文本 "组ID;组名" 或 "组ID;组名;序号"（查询类型4）。
 * 第一个条目为 groupInfo，其余在 groupList 中。
 */
public class MessageType56 extends VoiceFrame {
	public static final byte TYPE = (byte) 56;

	/** 查询类型 | 1个字节 */
	private byte queryType;
	/** 第一个组条目 */
	private String groupInfo;
	/** 其余组条目 */
	private List<String> groupList;

	/** Constructor */
	public MessageType56() {
		super();
		setMsgType(TYPE);
	}

	public byte getQueryType() {
		return queryType;
	}

	public void setQueryType(byte queryType) {
		this.queryType = queryType;
	}

	/** The first entry; an empty text when the packet carries none. */
	public String getGroupInfo() {
		return groupInfo == null ? "" : groupInfo;
	}

	public void setGroupInfo(String groupInfo) {
		this.groupInfo = groupInfo;
	}

	public List<String> getGroupList() {
		return groupList;
	}

	public void setGroupList(List<String> groupList) {
		this.groupList = groupList;
	}

	private List<byte[]> entries() {
		List<byte[]> out = new ArrayList<byte[]>();
		if (groupInfo != null) {
			out.add(StringCodec.toBytes(groupInfo));
		}
		if (groupList != null) {
			for (String s : groupList) {
				out.add(StringCodec.toBytes(s));
			}
		}
		return out;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			List<byte[]> items = entries();
			int len = 4;
			for (byte[] item : items) {
				len += 1 + Math.min(item.length, 255);
			}
			ByteBuffer buf = Codec.writeHeader(len + 34, (short) len, getSequence(), (byte) 0x00, this);
			buf.put(queryType);
			buf.put((byte) getPkgIndex());
			buf.put((byte) getPkgCount());
			buf.put((byte) items.size());
			for (byte[] item : items) {
				int n = Math.min(item.length, 255);
				buf.put((byte) n);
				buf.put(item, 0, n);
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
			queryType = buf.get();
			setPkgIndex(buf.get() & 0xff);
			setPkgCount(buf.get() & 0xff);
			int count = buf.get() & 0xff;
			groupList = new ArrayList<String>();
			for (int i = 0; i < count; i++) {
				byte[] item = new byte[buf.get() & 0xff];
				buf.get(item);
				String entry = StringCodec.fromBytes(item, 0, item.length);
				if (i == 0) {
					groupInfo = entry;
				} else {
					groupList.add(entry);
				}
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
		s.append(",queryType:").append(queryType);
		s.append(",pkg:").append(getPkgIndex()).append('/').append(getPkgCount());
		s.append(",groupInfo:").append(groupInfo);
		s.append(",groupList:").append(groupList);
		return s.toString();
	}
}
