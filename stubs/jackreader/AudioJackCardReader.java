// Stand-in for the ETC card reader that plugs into the phone's headset jack (the device that
// card.ccid.CardDevice talks to over audio) and for the CPU card put in it. It hears what the phone
// plays on the left channel (one bit per 16 samples: the second half of a bit is positive for 0,
// negative for 1; UART bytes with a start bit, 8 data bits, even parity and stop bits; frames '#',
// two length bytes, body, CRC-16 high byte first) and answers on the microphone line in the form
// card.ccid.BitDecoder / FrameDecoder / CardDevice.isValidFrame read (a level change 16 samples
// after the last one carries a bit; CRC-16 low byte first). Body 0x81 = timeout + APDU: a C-APDU
// goes to the card, answered as 0xA1 + R-APDU; the one-byte 0x8F probe asks whether a card is in
// (0xA0 + ATR, or 0x82 + status 0xFE when none). The card answers from its own files and PIN.
package jackreader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import card.ccid.Crc16Calculator;
import etccard.EtcCard;

public final class AudioJackCardReader {

    private static final short HIGH = 16000;
    private static final short LOW = -16000;

    private volatile EtcCard card;

    // what the phone plays: bit slots, UART bytes, frames
    private long slot;
    private final short[] bitSamples = new short[16];
    private int uartBit = -1;
    private int uartByte;
    private int uartOnes;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private int frameLength = -1;
    private final List<byte[]> heard = new ArrayList<>();

    // what the reader sends back on the microphone line
    private final ConcurrentLinkedQueue<Short> line = new ConcurrentLinkedQueue<>();

    public AudioJackCardReader(EtcCard card) {
        this.card = card;
    }

    /** Puts a card in the reader, or takes it out (null). */
    public void insert(EtcCard card) {
        this.card = card;
    }

    /** The request frames the reader got so far (body only: type, then its data). */
    public synchronized List<byte[]> heardFrames() {
        return new ArrayList<>(heard);
    }

    /** The phone's audio output (16-bit stereo, interleaved) reaching the reader's input. */
    public synchronized void play(short[] samples, int offset, int count) {
        boolean silentData = true;
        boolean tone = false;
        for (int i = offset; i + 1 < offset + count; i += 2) {
            silentData &= samples[i] == 0;
            tone |= samples[i + 1] != 0;
        }
        if (silentData || tone) {
            // muted output, or the power tone that restarts the reader; the phone starts its bit
            // slots afresh at the next buffer after a muted one, at this one's start with the tone
            resetReceiver();
            slot = tone ? (count / 2) % 16 : 0;
            return;
        }
        for (int i = offset; i < offset + count; i += 2) {
            bitSamples[(int) (slot++ % 16)] = samples[i];
            if (slot % 16 == 0) {
                bit(bitSamples[11] > 0 ? 0 : 1);
            }
        }
    }

    /** The reader's output reaching the phone's microphone; idle line is silence. */
    public int record(short[] buffer, int offset, int count) {
        if (line.isEmpty()) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (int i = offset; i < offset + count; i++) {
            Short s = line.poll();
            buffer[i] = s == null ? 0 : s;
        }
        return count;
    }

    private void resetReceiver() {
        slot = 0;
        uartBit = -1;
        frame.reset();
        frameLength = -1;
    }

    private void bit(int b) {
        if (uartBit < 0) {
            if (b == 0) { // start bit
                uartBit = 0;
                uartByte = 0;
                uartOnes = 0;
            }
        } else if (uartBit < 8) {
            uartByte |= b << uartBit++;
            uartOnes += b;
        } else if (uartBit == 8) {
            uartBit = (b == (uartOnes & 1)) ? 9 : -1;
        } else {
            uartBit = -1;
            if (b == 1) {
                byteIn(uartByte);
            }
        }
    }

    private void byteIn(int b) {
        if (frame.size() == 0 && b != '#') {
            return;
        }
        frame.write(b);
        byte[] f = frame.toByteArray();
        if (f.length == 3) {
            frameLength = ((f[1] & 0xFF) << 8) | (f[2] & 0xFF);
            if (frameLength < 3) {
                frame.reset();
            }
        } else if (f.length > 3 && f.length == frameLength + 3) {
            frame.reset();
            Crc16Calculator crc = new Crc16Calculator();
            crc.updateRange(f, 0, f.length - 2);
            int sent = ((f[f.length - 2] & 0xFF) << 8) | (f[f.length - 1] & 0xFF);
            if (crc.getCrc() == sent) {
                request(Arrays.copyOfRange(f, 3, f.length - 2));
            }
        }
    }

    private void request(byte[] body) {
        heard.add(body);
        if ((body[0] & 0xFF) != 0x81 || body.length < 3) {
            return;
        }
        byte[] apdu = Arrays.copyOfRange(body, 2, body.length);
        EtcCard inserted = card;
        if (apdu.length >= 4) {
            answer(0xA1, inserted == null ? EtcCard.hex("6A82") : inserted.transceive(apdu));
        } else if ((apdu[0] & 0xFF) == 0x8F) {
            if (inserted == null) {
                answer(0x82, new byte[]{(byte) 0xFE});
            } else {
                answer(0xA0, inserted.atr());
            }
        }
    }

    private void answer(int type, byte[] data) {
        byte[] f = new byte[3 + 1 + data.length + 2];
        int length = f.length - 3;
        f[0] = '#';
        f[1] = (byte) (length >> 8);
        f[2] = (byte) length;
        f[3] = (byte) type;
        System.arraycopy(data, 0, f, 4, data.length);
        Crc16Calculator crc = new Crc16Calculator();
        crc.updateRange(f, 0, f.length - 2);
        f[f.length - 2] = (byte) crc.getCrc();
        f[f.length - 1] = (byte) (crc.getCrc() >> 8);
        List<Short> out = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            out.add((short) 0);
        }
        for (byte value : f) {
            encodeByte(value & 0xFF, out);
        }
        for (int i = 0; i < 64; i++) {
            out.add((short) 0);
        }
        line.addAll(out);
    }

    // A byte on the microphone line: low, a rise, 16 samples later a fall (the start), then each
    // bit as the level reached 16 samples after the previous one (with a change half-way between
    // two equal levels), the even parity bit and a stop bit 1.
    private static void encodeByte(int value, List<Short> out) {
        int ones = Integer.bitCount(value);
        int[] levels = new int[11];
        levels[0] = 0;
        for (int i = 0; i < 8; i++) {
            levels[1 + i] = (value >> i) & 1;
        }
        levels[9] = ones & 1;
        levels[10] = 1;
        level(0, 8, out);
        int current = 1; // the rise: the next level change, 16 samples on, is the start bit

        for (int next : levels) {
            if (next == current) {
                level(current, 8, out);
                level(1 - current, 8, out);
            } else {
                level(current, 16, out);
            }
            current = next;
        }
        level(current, 8, out);
    }

    private static void level(int level, int samples, List<Short> out) {
        for (int i = 0; i < samples; i++) {
            out.add(level == 1 ? HIGH : LOW);
        }
    }

}
