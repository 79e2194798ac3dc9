/*
 * Defines a base message of type 0x50, which the result-taking constructor writes as decimal 80.
 */
package app.protocol.message;

public class MessageType80 extends BaseMessage {

     public MessageType80() {
          super((byte) 0x50);
     }

	@Override
	public String toString() {
		return super.toString();
	}
	
	public MessageType80(byte result) {
		super((byte) 80, result);
	}
}
