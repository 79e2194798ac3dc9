/*
 * Passes code 98 to BaseMessage from both constructors, optionally with an extra type byte, and
 * keeps the inherited string form unchanged.
 */
package app.protocol.message;

/**
 * Message type 98.
 */
public class MessageType98 extends BaseMessage{
	public MessageType98(){
		super((byte) 98);	
	}
	@Override
	public String toString(){
		StringBuffer strbuf = null;
        strbuf = new StringBuffer(super.toString());
        return strbuf.toString();
	}

	public MessageType98(final byte type){	
		super((byte) 98 , type);	
	}
}
