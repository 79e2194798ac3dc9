/*
 * A string message whose type is fixed at 9; both constructors pass TYPE to StringMessage.
 */
package app.protocol.message;

public class MessageType9 extends StringMessage {
	public static final byte TYPE = (byte) 9;

	public MessageType9() {
		super(TYPE);
	}

	public MessageType9(String control) {
		super(TYPE, control);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
