package app.net.message;

import app.net.protocol.VoiceFrame;

/**
 * Creates the empty message object for a received frame from the message type in its header
 * (byte 4): type n is class MessageType{n}, a negative type -n is NegativeMessageType{n}, both in
 * app.protocol.message; the GPS report (17) and the member sub-command (21) have their own names.
 * The caller then decodes the frame into it.
 */
public class MessageFactory {

    private static final String PACKAGE = "app.protocol.message.";
    private static final int TYPE_OFFSET = 4;
    private static final MessageFactory instance = new MessageFactory();

    private MessageFactory() {
    }

    public static MessageFactory getInstance() {
        return instance;
    }

    /**
     * @throws IllegalArgumentException when the frame is too short or its type has no class
     */
    public VoiceFrame createMessage(byte[] data) throws Exception {
        if (data == null || data.length <= TYPE_OFFSET) {
            throw new IllegalArgumentException("frame too short");
        }
        byte type = data[TYPE_OFFSET];
        String name = type >= 0 ? "MessageType" + type : "NegativeMessageType" + (-type);
        if (type == 17) {
            return new app.util.protocol.gps.MessageRecord();
        } else if (type == 21) {
            name = "MemberChange";
        }
        Class<?> cls;
        try {
            cls = Class.forName(PACKAGE + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown message type " + type);
        }
        if (!VoiceFrame.class.isAssignableFrom(cls)) {
            throw new IllegalArgumentException("unknown message type " + type);
        }
        return (VoiceFrame) cls.getDeclaredConstructor().newInstance();
    }
}
