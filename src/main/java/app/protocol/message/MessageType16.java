/*
 * Defines a simple message whose constructor sets its type byte to 0x10.
 */
package app.protocol.message;

public class MessageType16 extends SimpleMessage {

	public MessageType16(){
		super();
		this.setType((byte)0x10);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
