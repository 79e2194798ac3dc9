/*
 * Singleton that turns a received byte array into a decoded frame: the factory picks the frame
 * class from the bytes, then that frame decodes itself.
 */
package app.protocol.message;

import app.net.message.Codec;
import app.net.message.MessageFactory;
import app.net.protocol.VoiceFrame;

/** 指令消息分析器(单件) */
public class MessageParser {
	/** 单件实例 */
	private static MessageParser instance = new MessageParser();
	/** 不允许构造新实例(单件) */
	private MessageParser() {
		super();
	}
	public static MessageParser getInstance() {
		return instance;
	}
	/** 将字节数组转换为数据包对象，（需要捕获异常）
	 * @param data
	 * @return VoiceFrame
	 */
	public VoiceFrame parse(byte[] data) throws Exception {
		VoiceFrame msg;
		try {
			msg = MessageFactory.getInstance().createMessage(data);
			msg.setRawBytes(data);
			// The frame keeps the bytes as received, while decode is given the transcoded copy.
			msg.decode(Codec.transcode(data));
		} catch (Exception e) {
			throw e;
		}
		return msg;
	}

}
