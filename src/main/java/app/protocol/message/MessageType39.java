/*
 * Subclass of MessageType55 that sets message type 0x27 in both constructors and keeps the
 * inherited string form unchanged.
 */
package app.protocol.message;

/**
 * Message type 39.
 */
public class MessageType39 extends  MessageType55{
	public MessageType39(){	
		setMsgType((byte)0X27);
	}
	@Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
        return strbuf.toString();
}

	public MessageType39(byte dispatchCode) {
		super(dispatchCode);
		setMsgType((byte)0X27);
	}
}
