package app.protocol.message;

/** 类型96的消息：EVRC/PCM 语音帧，格式同类型51（MS名称(20) + 语音数据） */
public class MessageType96 extends MessageType51 {
	public static final byte TYPE = (byte) 96;

	/** Constructor */
	public MessageType96() {
		super();
		setMsgType(TYPE);
	}

	public MessageType96(final String name, final byte[] voice) {
		super(name, voice);
		setMsgType(TYPE);
	}
}
