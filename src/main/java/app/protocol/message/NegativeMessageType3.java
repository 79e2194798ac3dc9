/*
 * Carries a result byte, TCP and UDP addresses and ports, a mode byte and an extra block, and
 * converts them to and from a framed byte array. parse verifies the whole frame first. It then
 * reads the result, two 20-byte address strings and two int ports, in that order, into this same
 * instance. encode writes the addresses and ports, a fixed run of constants, the mode, a 200-byte
 * extra area, a checksum and a terminator into one buffer. It returns that buffer as a
 * single-element list, or null if building fails.
 */
package app.protocol.message;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.net.message.Codec;
import app.net.message.StringCodec;
import app.protocol.codes.PacketConstants;
import app.net.protocol.VoiceFrame;
import app.net.protocol.exception.MessageException;
import app.net.protocol.exception.ParseException;

public class NegativeMessageType3 extends VoiceFrame {
    private byte result;
    private String tcpIp;
    private int tcpPort;
    private String udpIp;
    private int udpPort;
    /**
     * Written into the fixed byte run by encode but never read back by parse.
     */
    private byte mode;
    /**
     * Copied into the last 200 bytes of the encoded body; parse never fills it.
     */
    private byte[] extra;

    public byte getMode() {
        return mode;
    }

    public byte getResult() {
        return result;
    }

    /**
     * Returns the stored array itself, so changes the caller makes alter what encode later writes.
     */
    public byte[] getExtra() {
        return extra;
    }

    public String getTcpIp() {
        return tcpIp;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public String getUdpIp() {
        return udpIp;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setTcpIp(String tcpIp) {
        this.tcpIp = tcpIp;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setUdpIp(String udpIp) {
        this.udpIp = udpIp;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public NegativeMessageType3() {
        super();
        // Type -3 identifies this frame; the full constructor sets the same value.
        this.setType((byte) -3);
    }

    @Override
    public VoiceFrame parse(byte[] data) throws NullPointerException, ParseException, MessageException {
        try {
            // Verification runs on the raw data before any field is read. A NullPointerException
            // from a null array passes through unchanged, and any other failure becomes a
            // MessageException.
            Codec.verify(Codec.wrap(data));
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Exception ex) {
            // a frame that fails verification is not parsed
            throw new MessageException("Message verification failed!");
        }
        ByteBuffer bf;
        byte byt;
        try {
            // Fields are read in wire order from the buffer wrapParse returns: result, 20-byte TCP
            // address, int TCP port, 20-byte UDP address, int UDP port.
            bf = Codec.wrapParse(data, this);
            byt = bf.get();
            this.result = byt;
            // Each address takes a fixed 20-byte slot decoded by StringCodec, the same width
            // encode uses.
            byte[] tcpIpb = new byte[20];
            bf.get(tcpIpb);
            this.tcpIp = StringCodec.decode(tcpIpb);
            this.tcpPort = bf.getInt();
            byte[] udpIpb = new byte[20];
            bf.get(udpIpb);
            this.udpIp = StringCodec.decode(udpIpb);
            this.udpPort = bf.getInt();
        } catch (BufferUnderflowException ex) {
            // A frame too short for these fields throws here, but any field assigned before the
            // underflow stays set on this instance.
            throw new MessageException("Message byte array error!");
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Exception ex) {
        }
        // Returns this instance, now filled, rather than a new frame.
        return this;
    }

    @Override
    public List<byte[]> encode() throws NullPointerException, MessageException {
        // A missing or blank source id fails before any buffer is built.
        if (this.getSrcMsId() == null || this.getSrcMsId().trim().equals("")) {
            throw new NullPointerException("Src ms id is NULL!");
        }
        ByteBuffer bf = null;
        try {
            // 329 matches the body written below: 1 result byte, 20+4 for TCP, 20+4 for UDP, 60
            // bytes of shorts, 20 single bytes and 200 extra bytes add up to 329.
            bf = Codec.newBuffer(363, (short) 329, this.getSequence(), (byte) 0, this);
            // The result byte is always written as zero; the result field itself is not encoded.
            bf.put((byte) 0);
            byte[] tcpIpb = StringCodec.encode(this.tcpIp, 20);
            bf.put(tcpIpb);
            bf.putInt(this.tcpPort);
            byte[] udpIpb = StringCodec.encode(this.udpIp, 20);
            bf.put(udpIpb);
            bf.putInt(this.udpPort);

            // Thirty fixed shorts follow, 60 bytes in all, and none of them depends on a field.
            bf.putShort((short) 160);
            bf.putShort((short) 360);
            bf.putShort((short) 130);
            bf.putShort((short) 120);
            bf.putShort((short) 40);
            bf.putShort((short) 1);
            bf.putShort((short) 60);
            bf.putShort((short) 80);

            bf.putShort((short) 30);
            bf.putShort((short) 20);
            bf.putShort((short) 130);
            bf.putShort((short) 14);
            bf.putShort((short) 60);
            bf.putShort((short) 0);
            bf.putShort((short) 0);
            bf.putShort((short) 8);

            bf.putShort((short) 10);
            bf.putShort((short) 2);
            bf.putShort((short) 0);
            bf.putShort((short) 10);
            bf.putShort((short) 1);
            bf.putShort((short) 1);
            bf.putShort((short) 22);
            bf.putShort((short) 28);

            bf.putShort((short) 1);
            bf.putShort((short) 0);
            bf.putShort((short) 0);
            bf.putShort((short) 8);
            bf.putShort((short) 3);
            bf.putShort((short) 0);

            // Twenty fixed bytes follow in groups of four; only the nineteenth, the mode, comes
            // from a field.
            bf.put((byte) 0);
            bf.put((byte) 18);
            bf.put((byte) 99);
            bf.put((byte) 0);

            bf.put((byte) 1);
            bf.put((byte) 2);
            bf.put((byte) 0);
            bf.put((byte) 0);

            bf.put((byte) 1);
            // The cast keeps the bit pattern 0xC8, which reads back as -56 in a signed byte.
            bf.put((byte) 200);
            bf.put((byte) 0);
            bf.put((byte) 0);

            bf.put((byte) 0);
            bf.put((byte) 3);
            bf.put((byte) 1);
            bf.put((byte) 1);

            bf.put((byte) 0);
            bf.put((byte) 1);
            bf.put(this.mode);
            bf.put((byte) 0);

            // The extra block must be exactly 200 bytes to keep the 329-byte total. When it is
            // null, 200 zero bytes are written, and a shorter array is padded with zeros to 200.
            // A longer array overflows the buffer, and encode then returns null.
            if (extra == null) {
                byte[] temp = new byte[200];
                bf.put(temp);
            } else {
                bf.put(this.extra);
                bf.put(new byte[Math.max(0, 200 - this.extra.length)]);
            }
            // checksum, then the packet terminator
            short chksum = Codec.checksum(bf, 329);
            bf.putShort(chksum);
            bf.put(PacketConstants.crlf);
            List<byte[]> sendDatas = new ArrayList<byte[]>();
            // array() hands over the buffer's whole backing array, so the frame size is whatever
            // capacity newBuffer allocated.
            sendDatas.add(Codec.wrap(bf.array()));
            return sendDatas;
        } catch (Exception e) {
            // Any failure while building is printed here, and encode then falls through to return
            // null, so callers must check for null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // The mode is labelled param49, and extra is left out of the text.
        return "GatewayResp [result=" + result + ", tcpIp=" + tcpIp + ", tcpPort=" + tcpPort + ", udpIp=" + udpIp + ", udpPort=" + udpPort
                + ", param49=" + mode + ", getSrcMsID()=" + this.getSrcMsId() + "]";
    }

    /**
     * Stores the given extra array by reference, not as a copy.
     */
    public NegativeMessageType3(byte result, String tcpIp, int tcpPort, String udpIp, int udpPort, byte mode, byte[] extra) {
        super();
        this.setType((byte) -3);
        this.result = result;
        this.tcpIp = tcpIp;
        this.tcpPort = tcpPort;
        this.udpIp = udpIp;
        this.udpPort = udpPort;
        this.mode = mode;
        this.extra = extra;
    }
}
