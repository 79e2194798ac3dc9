// Stand-in for the Bluetooth LE OBU (the on-board ETC unit, Guangdong protocol) that
// com.lannovio.bluetooth.manage.BlueToothService links to: the device side of what
// ProtoBufProtocol and GdProtocol write and parse. Over the WeChat-style link (service FEE7: the
// phone writes FEC7, the OBU notifies FEC8, 20-byte pieces of frames FE 01 len(2) cmd(2) seq(2)
// + protobuf body) it asks for auth (10001) and init (10003) once notifications are on, then
// takes the phone's data pushes (30001) and answers with send-data requests (10002). The data are
// GD frames (33, package no, frame no, length, data, BCC); a package is one command: AD device
// authentication (C1 + random (2) + MAC (4), the MAC checked with the OBU's key), A2 card reset,
// A3 card commands (TLV 80 of APDUs, answered as TLV 81 of R-APDUs), each answered with its
// command + 0x10 and a status byte. The card in the OBU answers its APDUs from its own data.
// The OBU's authentication MAC is the PBOC 3DES MAC of the random with its key and initial
// vector; the app sends the one random/MAC pair made for them (BB7B, CD304676).
package obudevice;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import etccard.EtcCard;

public final class BleObu {

    private static final int CMD_AUTH = 10001;
    private static final int CMD_SEND_DATA = 10002;
    private static final int CMD_INIT = 10003;
    private static final int RESP_AUTH = 20001;
    private static final int RESP_INIT = 20003;
    private static final int PUSH_DATA = 30001;
    private static final int GD_FRAME_DATA = 95;

    private static final byte[] AUTH_KEY = EtcCard.hex("47E488CEEE5D481FB74DC92763567B80");
    private static final byte[] AUTH_IV = EtcCard.hex("D80F7F9ACE4DFEE5");

    private final String name;
    private final byte[] authKey;
    private volatile EtcCard card;
    private int seq;
    private boolean ready;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final ByteArrayOutputStream gdPackage = new ByteArrayOutputStream();
    private final List<Integer> commands = new ArrayList<>();

    public BleObu(String name, EtcCard card) {
        this(name, card, AUTH_KEY);
    }

    /** An OBU with another authentication key (16 bytes). */
    public BleObu(String name, EtcCard card, byte[] authKey) {
        this.name = name;
        this.card = card;
        this.authKey = authKey;
    }

    /** The name the OBU advertises. */
    public String getName() {
        return name;
    }

    /** Puts a card in the OBU, or takes it out (null). */
    public void insert(EtcCard card) {
        this.card = card;
    }

    /** True once the phone answered auth and init. */
    public synchronized boolean isReady() {
        return ready;
    }

    /** The GD command bytes the OBU got, in order. */
    public synchronized List<Integer> commands() {
        return new ArrayList<>(commands);
    }

    /** The phone turned notifications on: the OBU asks to be authorised. Gives the pieces sent. */
    public synchronized List<byte[]> subscribed() {
        ready = false;
        frame.reset();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(body);
        try {
            out.writeBytes(1, ByteString.EMPTY); // base request
            out.writeBytes(2, ByteString.copyFrom(Arrays.copyOf(name.getBytes("UTF-8"), 16)));
            out.writeInt32(3, 0x010004); // protocol version
            out.writeInt32(4, 1); // auth protocol
            out.writeInt32(5, 2); // auth method: MAC address
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return pieces(CMD_AUTH, body.toByteArray());
    }

    /** A piece the phone wrote to the OBU; gives the pieces the OBU notifies back. */
    public synchronized List<byte[]> written(byte[] piece) {
        if (frame.size() == 0 && (piece.length == 0 || (piece[0] & 0xFF) != 0xFE)) {
            return new ArrayList<>();
        }
        frame.write(piece, 0, piece.length);
        byte[] f = frame.toByteArray();
        if (f.length < 8) {
            return new ArrayList<>();
        }
        int length = ((f[2] & 0xFF) << 8) | (f[3] & 0xFF);
        if (f.length < length) {
            return new ArrayList<>();
        }
        frame.reset();
        int cmd = ((f[4] & 0xFF) << 8) | (f[5] & 0xFF);
        byte[] body = Arrays.copyOfRange(f, 8, Math.max(8, length));
        switch (cmd) {
            case RESP_AUTH:
                if (errCode(body) != 0) {
                    return new ArrayList<>();
                }
                ByteArrayOutputStream init = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(init);
                try {
                    out.writeBytes(1, ByteString.EMPTY);
                    out.writeBytes(2, ByteString.copyFrom(new byte[]{0x01}));
                    out.writeInt32(3, (int) (System.nanoTime() & 0x7FFFFFFF)); // challenge
                    out.flush();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return pieces(CMD_INIT, init.toByteArray());
            case RESP_INIT:
                ready = errCode(body) == 0;
                return new ArrayList<>();
            case PUSH_DATA:
                return ready ? gdFrame(bytesField(body, 2)) : new ArrayList<>();
            default:
                return new ArrayList<>();
        }
    }

    private List<byte[]> gdFrame(byte[] f) {
        List<byte[]> out = new ArrayList<>();
        if (f == null || f.length < 5 || f[0] != 0x33 || (f[3] & 0xFF) + 5 != f.length) {
            return out;
        }
        byte bcc = 0;
        for (int i = 1; i < f.length - 1; i++) {
            bcc ^= f[i];
        }
        if (bcc != f[f.length - 1]) {
            return out;
        }
        if ((f[2] & 0x80) != 0) {
            gdPackage.reset();
        }
        gdPackage.write(f, 4, f[3] & 0xFF);
        if ((f[2] & 0x7F) != 0) {
            return out;
        }
        byte[] answer = command(gdPackage.toByteArray());
        gdPackage.reset();
        int count = (answer.length + GD_FRAME_DATA - 1) / GD_FRAME_DATA;
        for (int k = 0; k < count; k++) {
            int n = Math.min(GD_FRAME_DATA, answer.length - k * GD_FRAME_DATA);
            byte[] g = new byte[n + 5];
            g[0] = 0x33;
            g[1] = f[1];
            g[2] = (byte) ((k == 0 ? 0x80 : 0) | (count - 1 - k));
            g[3] = (byte) n;
            System.arraycopy(answer, k * GD_FRAME_DATA, g, 4, n);
            for (int i = 1; i < g.length - 1; i++) {
                g[g.length - 1] ^= g[i];
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            CodedOutputStream pb = CodedOutputStream.newInstance(body);
            try {
                pb.writeBytes(1, ByteString.EMPTY);
                pb.writeBytes(2, ByteString.copyFrom(g));
                pb.writeEnum(3, 0);
                pb.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            out.addAll(pieces(CMD_SEND_DATA, body.toByteArray()));
        }
        return out;
    }

    /** Runs one GD command package and gives its answer. */
    private byte[] command(byte[] c) {
        int type = c[0] & 0xFF;
        commands.add(type);
        EtcCard inserted = card;
        switch (type) {
            case 0xAD: { // device authentication: C1, random (2), MAC (4)
                int len = c.length >= 3 ? (c[1] & 0xFF) | ((c[2] & 0xFF) << 8) : -1;
                boolean passed = len == 7 && c.length >= 10 && c[3] == (byte) 0xC1
                        && Arrays.equals(EtcCard.mac(authKey, AUTH_IV, Arrays.copyOfRange(c, 4, 6)), Arrays.copyOfRange(c, 6, 10));
                return new byte[]{(byte) 0xBD, (byte) (passed ? 0x00 : 0x01)};
            }
            case 0xA2: { // card reset
                if (inserted == null) {
                    return new byte[]{(byte) 0xB2, 0x01};
                }
                byte[] atr = inserted.atr();
                byte[] r = Arrays.copyOf(new byte[]{(byte) 0xB2, 0x00}, 2 + atr.length);
                System.arraycopy(atr, 0, r, 2, atr.length);
                return r;
            }
            case 0xA3: { // card commands in a TLV
                if (inserted == null || c.length < 4) {
                    return new byte[]{(byte) 0xB3, 0x01};
                }
                int len = (c[2] & 0xFF) | ((c[3] & 0xFF) << 8);
                byte[] tlv = cardCommands(inserted, Arrays.copyOfRange(c, 4, Math.min(c.length, 4 + len)));
                if (tlv == null) {
                    return new byte[]{(byte) 0xB3, 0x02};
                }
                byte[] r = new byte[5 + tlv.length];
                r[0] = (byte) 0xB3;
                r[2] = c[1];
                r[3] = (byte) tlv.length;
                r[4] = (byte) (tlv.length >> 8);
                System.arraycopy(tlv, 0, r, 5, tlv.length);
                return r;
            }
            default:
                return new byte[]{(byte) (type + 0x10), 0x01};
        }
    }

    private static byte[] cardCommands(EtcCard card, byte[] tlv) {
        if (tlv.length < 2 || (tlv[0] & 0xFF) != 0x80) {
            return null;
        }
        int[] at = {1};
        int total = length(tlv, at);
        int end = Math.min(tlv.length, at[0] + total);
        ByteArrayOutputStream answers = new ByteArrayOutputStream();
        while (at[0] < end) {
            int index = tlv[at[0]++] & 0xFF;
            int n = length(tlv, at);
            byte[] rapdu = card.transceive(Arrays.copyOfRange(tlv, at[0], at[0] + n));
            at[0] += n;
            answers.write(index);
            writeLength(answers, rapdu.length);
            answers.write(rapdu, 0, rapdu.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x81);
        writeLength(out, answers.size());
        byte[] a = answers.toByteArray();
        out.write(a, 0, a.length);
        return out.toByteArray();
    }

    // TLV lengths: one byte up to 128, else 81 nn or 82 nn nn
    private static int length(byte[] b, int[] at) {
        int first = b[at[0]++] & 0xFF;
        if (first <= 128) {
            return first;
        }
        if (first == 0x81) {
            return b[at[0]++] & 0xFF;
        }
        int v = ((b[at[0]] & 0xFF) << 8) | (b[at[0] + 1] & 0xFF);
        at[0] += 2;
        return v;
    }

    private static void writeLength(ByteArrayOutputStream out, int n) {
        if (n <= 128) {
            out.write(n);
        } else if (n < 256) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n);
        }
    }

    private List<byte[]> pieces(int cmd, byte[] body) {
        int length = 8 + body.length;
        byte[] f = new byte[length];
        f[0] = (byte) 0xFE;
        f[1] = 0x01;
        f[2] = (byte) (length >> 8);
        f[3] = (byte) length;
        f[4] = (byte) (cmd >> 8);
        f[5] = (byte) cmd;
        seq++;
        f[6] = (byte) (seq >> 8);
        f[7] = (byte) seq;
        System.arraycopy(body, 0, f, 8, body.length);
        List<byte[]> out = new ArrayList<>();
        for (int i = 0; i < length; i += 20) {
            out.add(Arrays.copyOfRange(f, i, Math.min(length, i + 20)));
        }
        return out;
    }

    /** ErrCode of the BaseResponse (field 1) of a response body; -1 when it has none. */
    private static int errCode(byte[] body) {
        byte[] base = bytesField(body, 1);
        if (base == null) {
            return -1;
        }
        try {
            CodedInputStream in = CodedInputStream.newInstance(base);
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == (1 << 3)) {
                    return in.readInt32();
                }
                in.skipField(tag);
            }
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    private static byte[] bytesField(byte[] body, int number) {
        try {
            CodedInputStream in = CodedInputStream.newInstance(body);
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (tag == ((number << 3) | 2)) {
                    return in.readBytes().toByteArray();
                }
                in.skipField(tag);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
