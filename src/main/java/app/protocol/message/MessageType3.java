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

/** 类型3的消息：登录请求（密码和客户端平台、型号、版本），由类型4应答 */
public class MessageType3 extends VoiceFrame {
	public static final byte TYPE = (byte) 3;

	/** 密码 | 20个字节 */
	private String password;
	/** 客户端平台名称 | 20个字节 */
	private String platform;
	/** 客户端设备型号 | 20个字节 */
	private String deviceModel;
	/** 客户端应用版本 | 20个字节 */
	private String appVersion;

	/** Constructor */
	public MessageType3() {
		super();
		setMsgType(TYPE);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public List<byte[]> encode() throws NullPointerException, MessageException {
		String src = getSrcMsId();
		if (src == null || src.trim().equals(""))
			throw new NullPointerException("Src ms id is NULL!");
		try {
			ByteBuffer buf = Codec.writeHeader(80 + 34, (short) 80, getSequence(), (byte) 0x00, this);
			buf.put(StringCodec.toFixedBytes(password, 20));
			buf.put(StringCodec.toFixedBytes(platform, 20));
			buf.put(StringCodec.toFixedBytes(deviceModel, 20));
			buf.put(StringCodec.toFixedBytes(appVersion, 20));
			buf.putShort(Codec.checksum(buf, 80));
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
			byte[] f = new byte[20];
			buf.get(f);
			password = StringCodec.fromBytes(f);
			buf.get(f);
			platform = StringCodec.fromBytes(f);
			buf.get(f);
			deviceModel = StringCodec.fromBytes(f);
			buf.get(f);
			appVersion = StringCodec.fromBytes(f);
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
		s.append(",platform:").append(platform);
		s.append(",deviceModel:").append(deviceModel);
		s.append(",appVersion:").append(appVersion);
		return s.toString();
	}
}
