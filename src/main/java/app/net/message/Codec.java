package app.net.message;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.net.protocol.VoiceFrame;
import app.protocol.codes.PacketConstants;

/**
 * Frame layout shared by all voice messages, as the encoders and {@code FrameParser} use it
 * (little-endian, 34 bytes around the body):
 * <pre>
 *  0  2  header 0xAA 0x7F
 *  2  2  body length
 *  4  1  message type
 *  5  1  control byte
 *  6  2  sequence number
 *  8 11  source id
 * 19 11  destination id
 * 30  n  body
 * 30+n 2 checksum of bytes 2 .. 30+n
 * 32+n 2 CR LF
 * </pre>
 * Encoders allocate the frame with writeHeader, put the body, the checksum and CR LF, and pass the
 * array through transcode. Several names below are the same operation under the name a caller
 * uses.
 */
public class Codec {

    public static final int HEADER_LENGTH = 30;
    public static final int OVERHEAD = 34;
    private static final int ID_LENGTH = 11;

    /**
     * The wire form of a frame. The frame is sent as built: the header, length and CR LF have to
     * stay readable on the wire for the frame parser, so the bytes are copied unchanged.
     */
    public static byte[] transcode(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] out = new byte[data.length];
        System.arraycopy(data, 0, out, 0, data.length);
        return out;
    }

    public static byte[] transform(byte[] data) {
        return transcode(data);
    }

    public static byte[] unpack(byte[] data) {
        return transcode(data);
    }

    public static byte[] wrap(byte[] data) {
        return transcode(data);
    }

    /**
     * A buffer of totalLength bytes with the header written and the position at the body.
     */
    public static ByteBuffer writeHeader(int totalLength, int bodyLength, int sequence, byte control, VoiceFrame frame) {
        ByteBuffer bb = ByteBuffer.allocate(totalLength).order(ByteOrder.LITTLE_ENDIAN);
        bb.put(PacketConstants.header[0]);
        bb.put(PacketConstants.header[1]);
        bb.putShort((short) bodyLength);
        bb.put(frame.getMsgType());
        bb.put(control);
        bb.putShort((short) sequence);
        bb.put(StringCodec.toFixedBytes(frame.getSrcMsId(), ID_LENGTH));
        bb.put(StringCodec.toFixedBytes(frame.getDstMsId(), ID_LENGTH));
        return bb;
    }

    public static ByteBuffer allocate(int totalLength, int bodyLength, int sequence, byte control, VoiceFrame frame) {
        return writeHeader(totalLength, bodyLength, sequence, control, frame);
    }

    public static ByteBuffer newBuffer(int totalLength, int bodyLength, int sequence, byte control, VoiceFrame frame) {
        return writeHeader(totalLength, bodyLength, sequence, control, frame);
    }

    /**
     * Reads the header of data into frame (body length, type, control byte, sequence, source,
     * destination) and returns a buffer positioned at the body.
     */
    public static ByteBuffer readHeader(byte[] data, VoiceFrame frame) {
        ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        bb.position(2);
        frame.setBodyLength(bb.getShort());
        frame.setMsgType(bb.get());
        frame.setControl(bb.get());
        frame.setSequence(bb.getShort());
        byte[] id = new byte[ID_LENGTH];
        bb.get(id);
        frame.setSource(StringCodec.fromBytes(id));
        id = new byte[ID_LENGTH];
        bb.get(id);
        frame.setDestination(StringCodec.fromBytes(id));
        return bb;
    }

    public static ByteBuffer parseHeader(byte[] data, VoiceFrame frame) {
        return readHeader(data, frame);
    }

    public static ByteBuffer wrap(byte[] data, VoiceFrame frame) {
        return readHeader(data, frame);
    }

    public static ByteBuffer wrapParse(byte[] data, VoiceFrame frame) {
        return readHeader(data, frame);
    }

    /**
     * Checksum of a frame being built: the unsigned sum of bytes 2 up to the end of the body,
     * kept to 16 bits.
     */
    public static short checksum(ByteBuffer bb, int bodyLength) {
        return sum(bb.array(), HEADER_LENGTH + bodyLength);
    }

    public static short calcChecksum(ByteBuffer bb, int bodyLength) {
        return checksum(bb, bodyLength);
    }

    private static short sum(byte[] data, int end) {
        int sum = 0;
        for (int i = 2; i < end; i++) {
            sum += data[i] & 0xFF;
        }
        return (short) sum;
    }

    /**
     * Checks the header, the length field, the checksum and the CR LF of a received frame; throws
     * IllegalArgumentException when one does not match.
     */
    public static void verify(byte[] data) {
        if (data == null || data.length < OVERHEAD) {
            throw new IllegalArgumentException("frame too short");
        }
        if (data[0] != PacketConstants.header[0] || data[1] != PacketConstants.header[1]) {
            throw new IllegalArgumentException("bad frame header");
        }
        ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int bodyLength = bb.getShort(2);
        if (bodyLength < 0 || bodyLength + OVERHEAD != data.length) {
            throw new IllegalArgumentException("bad frame length " + bodyLength + "/" + data.length);
        }
        int end = HEADER_LENGTH + bodyLength;
        if (bb.getShort(end) != sum(data, end)) {
            throw new IllegalArgumentException("bad frame checksum");
        }
        if (data[end + 2] != PacketConstants.crlf[0] || data[end + 3] != PacketConstants.crlf[1]) {
            throw new IllegalArgumentException("bad frame end");
        }
    }

    public static void validate(byte[] data) {
        verify(data);
    }
}
