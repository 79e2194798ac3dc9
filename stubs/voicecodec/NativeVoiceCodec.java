// Stand-in for the native voice codecs the push-to-talk SDK loads through JNI: libspeex and
// libspeex_channel1..9 (com.bratedex.compression.speex.Speex / channel.ChannelN: open, encode,
// decode) and libevrc (com.bratedex.compression.evrc.Evrc). No package serves them and a native
// library is not rebuilt here, so this plain codec keeps the frame sizes the callers check
// (SpeexFrameSizes / EvrcFrameSizes for the opened mode; EVRC's count has two trailing bytes more)
// and carries the loudness of the voice: each code byte is the mu-law of one stretch of the frame.
package voicecodec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeVoiceCodec {

    /** Samples in one 20 ms frame at 8 kHz, as the recorder and the players hand them over. */
    public static final int FRAME_SAMPLES = 160;

    private static final int[] SPEEX_SIZES = {-1, 10, 15, 20, 20, 28, 28, 38, 38, 46};
    private static final int[] EVRC_SIZES = {-1, -1, -1, 10, 24};

    /** The mode each library (speex, speex_channelN, evrc) was opened with. */
    private static final Map<String, Integer> MODES = new ConcurrentHashMap<>();

    private NativeVoiceCodec() {
    }

    /** open(mode) of a library; 0 = done, -1 = a mode the codec does not have. */
    public static int open(String library, int mode) {
        int[] sizes = library.startsWith("evrc") ? EVRC_SIZES : SPEEX_SIZES;
        if (mode < 1 || mode >= sizes.length || sizes[mode] < 0) {
            return -1;
        }
        MODES.put(library, mode);
        return 0;
    }

    /** Bytes of one coded frame of the library, or -1 when it was not opened. */
    public static int frameBytes(String library) {
        Integer mode = MODES.get(library);
        if (mode == null) {
            return -1;
        }
        return (library.startsWith("evrc") ? EVRC_SIZES : SPEEX_SIZES)[mode];
    }

    /**
     * Codes one frame of samples from lin[offset] into encoded; gives the bytes written (EVRC: two
     * more, its rate word), or -1 when not opened or too short.
     */
    public static int encode(String library, short[] lin, int offset, byte[] encoded) {
        int n = frameBytes(library);
        boolean evrc = library.startsWith("evrc");
        if (n < 0 || lin.length - offset < FRAME_SAMPLES || encoded.length < n + (evrc ? 2 : 0)) {
            return -1;
        }
        int stretch = FRAME_SAMPLES / n;
        for (int i = 0; i < n; i++) {
            long sum = 0;
            for (int k = 0; k < stretch; k++) {
                sum += Math.abs(lin[offset + i * stretch + k]);
            }
            encoded[i] = muLaw((int) (sum / stretch));
        }
        if (evrc) {
            encoded[n] = 1; // full rate
            encoded[n + 1] = 0;
            return n + 2;
        }
        return n;
    }

    /**
     * Decodes one coded frame into lin: a tone at each stretch's loudness; gives the samples
     * written, or 0 when the frame is not one of the opened mode.
     */
    public static int decode(String library, byte[] encoded, short[] lin) {
        int n = frameBytes(library);
        if (n <= 0 || encoded.length < n || lin.length < FRAME_SAMPLES) {
            return 0;
        }
        int stretch = FRAME_SAMPLES / n;
        for (int i = 0; i < FRAME_SAMPLES; i++) {
            int level = linear(encoded[Math.min(i / stretch, n - 1)]);
            // a 1 kHz square wave at that loudness
            lin[i] = (short) ((i / 4) % 2 == 0 ? level : -level);
        }
        return FRAME_SAMPLES;
    }

    private static byte muLaw(int magnitude) {
        double m = Math.log1p(255.0 * Math.min(magnitude, 32767) / 32767.0) / Math.log1p(255.0);
        return (byte) Math.round(m * 255.0);
    }

    private static int linear(byte code) {
        double m = (code & 0xFF) / 255.0;
        return (int) Math.round(32767.0 * (Math.pow(256.0, m) - 1.0) / 255.0);
    }
}
