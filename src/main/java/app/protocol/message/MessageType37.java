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

/** 类型37的消息：条目个数(1)和条目列表，每个条目20个字节 */
public class MessageType37 extends VoiceFrame {

	/** 每个条目的长度 */
	protected static final int ITEM_LENGTH = 20;

	/** 条目个数 | 1个字节 */
	private byte count;
	/** 条目 | 每个20个字节 */
	private List<String> items = new ArrayList<String>();

	/** Constructor */
	public MessageType37() {
		super();
		this.setMsgType((byte) 37);
	}

	public byte getCount() {
		return count;
	}

	public void setCount(byte count) {
		this.count = count;
	}

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	/** 消息体中条目之前的字节 */
	protected void putPrefix(ByteBuffer buf) {
		buf.put(count);
	}

	/** 条目之前的字节数 */
	protected int prefixLength() {
		return 1;
	}

	/** 读取条目之前的字节 */
	protected void getPrefix(ByteBuffer buf) {
		count = buf.get();
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			int n = items == null ? 0 : items.size();
			int len = prefixLength() + n * ITEM_LENGTH;
			ByteBuffer buf = Codec.writeHeader(len + 34, (short) len, getSequence(), (byte) 0x00, this);
			putPrefix(buf);
			for (int i = 0; i < n; i++) {
				buf.put(StringCodec.toFixedBytes(items.get(i), ITEM_LENGTH));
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
			getPrefix(buf);
			items = new ArrayList<String>();
			for (int i = 0; i < (count & 0xff); i++) {
				byte[] item = new byte[ITEM_LENGTH];
				buf.get(item);
				items.add(StringCodec.fromBytes(item));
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
		s.append(",count:").append(count);
		s.append(",items:").append(items);
		return s.toString();
	}
}
