/*
 * Passes code 40 to BaseMessage from both constructors, optionally with an extra type byte, and
 * keeps the inherited string form unchanged.
 */
package app.protocol.message;

/**
 * Message type 40.
 */
public class MessageType40 extends BaseMessage {
	public MessageType40(){
		super((byte) 40);	
	}
	@Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
        return strbuf.toString();
	}

	public MessageType40(final byte type){	
		super((byte) 40,type);	
	}
}
