package app.protocol.message;

import app.net.message.Codec;
import app.net.protocol.VoiceFrame;
import app.protocol.codes.PacketConstants;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import java.nio.BufferUnderflowException;
import java.util.ArrayList;
import java.util.List;

/** 无消息体的消息：只有包头、校验和结束符，类型由子类设置 */
public class SimpleMessage extends VoiceFrame {

	/** Constructor */
	public SimpleMessage() {
		super();
	}

	public SimpleMessage(final byte type) {
		super();
		setMsgType(type);
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			java.nio.ByteBuffer buf = Codec.writeHeader(34, (short) 0, getSequence(), getControl(), this);
			buf.putShort(Codec.checksum(buf, 0));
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
			Codec.readHeader(b, this);
		} catch (BufferUnderflowException e) {
			throw new MessageException("Message byte array error!");
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {

		}
		return this;
	}
}
