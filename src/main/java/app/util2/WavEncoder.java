package app.util2;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Packs recorded 16-bit mono PCM frames into a WAV file image.
 */
public class WavEncoder {

    /**
     * The recorder's rate: 160-sample frames of 20 ms.
     */
    private static final int SAMPLE_RATE = 8000;

    private static final int CHANNELS = 1;

    private static final int BITS_PER_SAMPLE = 16;

    public byte[] encode(List<short[]> frames) {
        int samples = 0;
        for (short[] frame : frames) {
            samples += frame.length;
        }
        int dataSize = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataSize);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataSize);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, CHANNELS);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8);
        writeShort(out, CHANNELS * BITS_PER_SAMPLE / 8);
        writeShort(out, BITS_PER_SAMPLE);
        writeAscii(out, "data");
        writeInt(out, dataSize);
        for (short[] frame : frames) {
            for (short sample : frame) {
                writeShort(out, sample);
            }
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        for (int i = 0; i < text.length(); i++) {
            out.write(text.charAt(i));
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
