package app.protocol.message;

import app.net.message.Codec;
import app.net.message.StringCodec;
import app.net.protocol.VoiceFrame;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;
import app.protocol.codes.PacketConstants;
import app.protocol.packet.payload.TextPayload;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 类型21的消息：成员子命令（参数类型、参数动作和文本参数），由对端以类型22应答。
 * 参数类型如 7 远程停止、8 远程确认、9 远程查询组、12 带"|"分隔字段的命令；动作 0 为请求。
 */
public class MemberChange extends VoiceFrame {
	public static final byte TYPE = (byte) 21;

	/** 参数类型 | 1个字节 */
	private byte paramType;
	/** 参数动作 | 1个字节 */
	private byte paramAction;
	/** 参数 | 变长 */
	private TextPayload body;

	/** Constructor */
	public MemberChange() {
		super();
		setMsgType(TYPE);
	}

	public byte getParamType() {
		return paramType;
	}

	public void setParamType(byte paramType) {
		this.paramType = paramType;
	}

	public byte getParamAction() {
		return paramAction;
	}

	public void setParamAction(byte paramAction) {
		this.paramAction = paramAction;
	}

	public TextPayload getBody() {
		return body;
	}

	public void setBody(TextPayload body) {
		this.body = body;
	}

	/** same as {@link #setParamType(byte)} */
	public void setKind(byte kind) {
		this.paramType = kind;
	}

	/** same as {@link #setParamAction(byte)} */
	public void setOp(byte op) {
		this.paramAction = op;
	}

	/** same as {@link #setBody(TextPayload)} */
	public void setPayload(TextPayload payload) {
		this.body = payload;
	}

	/** The MS the command is for. */
	public void setMsid(String msid) {
		setDstMsId(msid);
	}

	public String getTarget() {
		return getDstMsId();
	}

	public void setTarget(String target) {
		setDstMsId(target);
	}

	/** Bytes written before the parameter types; a reply adds its result there. */
	protected int prefixLength() {
		return 0;
	}

	protected void putPrefix(ByteBuffer buf) {
	}

	protected void getPrefix(ByteBuffer buf) {
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			byte[] text = StringCodec.toBytes(body == null ? null : body.getParam());
			int len = prefixLength() + 2 + text.length;
			ByteBuffer buf = Codec.writeHeader(len + 34, (short) len, getSequence(), (byte) 0x00, this);
			putPrefix(buf);
			buf.put(paramType);
			buf.put(paramAction);
			buf.put(text);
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
			paramType = buf.get();
			paramAction = buf.get();
			int remaining = getBodyLength() - prefixLength() - 2;
			byte[] text = new byte[remaining > 0 ? remaining : 0];
			buf.get(text);
			body = new TextPayload(StringCodec.fromBytes(text, 0, text.length));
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
		s.append(",paramType:").append(paramType);
		s.append(",paramAction:").append(paramAction);
		s.append(",body:").append(body);
		return s.toString();
	}
}
