/*
 * Defines a simple message whose constructor sets its type byte to 0x41.
 */
package app.protocol.message;

public class MessageType65 extends SimpleMessage {

	public MessageType65(){
		super();
		this.setType((byte)0x41);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
