package app.audio.filter;

/**
 * Gain stage applied in place to recorded and played 16-bit PCM frames. While disabled the
 * samples pass through unchanged; results are clipped to the 16-bit range.
 */
public class AudioFilter {

    private static volatile boolean enabled = false;

    private static volatile float gain = 1.0f;

    public static float getGain() {
        return gain;
    }

    public static void setGain(float gain) {
        AudioFilter.gain = gain;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AudioFilter.enabled = enabled;
    }

    /**
     * Applies the gain to the first n samples of a recorded frame.
     */
    public static void processRecord(short[] pcm, int n) {
        apply(pcm, n);
    }

    /**
     * Applies the gain to the first n samples of a decoded frame before it is written.
     */
    public static void processPlayback(short[] pcm, int n) {
        apply(pcm, n);
    }

    private static void apply(short[] pcm, int n) {
        if (!enabled || pcm == null) {
            return;
        }
        float g = gain;
        int len = Math.min(n, pcm.length);
        for (int i = 0; i < len; i++) {
            int v = Math.round(pcm[i] * g);
            if (v > Short.MAX_VALUE) {
                v = Short.MAX_VALUE;
            } else if (v < Short.MIN_VALUE) {
                v = Short.MIN_VALUE;
            }
            pcm[i] = (short) v;
        }
    }
}
