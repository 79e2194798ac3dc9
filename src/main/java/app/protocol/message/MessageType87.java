/*
 * Subclass of SimpleMessage that sets message type 0x57 and keeps the inherited string form
 * unchanged.
 */
package app.protocol.message;

/**
 * Message type 87.
 */
public class MessageType87 extends SimpleMessage {
	public MessageType87(){
		setMsgType((byte)0X57);
	}
	@Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
        return strbuf.toString();
	}
}
