/*
 * Defines a base message of type 0x44, which the result-taking constructor writes as decimal 68.
 */
package app.protocol.message;

public class MessageType68 extends BaseMessage {

    public MessageType68() {
        super((byte) 0x44);
    }

    @Override
    public String toString() {
        return super.toString();
    }
    
    public MessageType68(byte result) {
        super((byte) 68, result);
    }
}
