package app.audio;

public class AudioConfig {

    // ================= 枚举类型 =================
    @Deprecated
    public enum CodecType {SPEEX, EVRC, PCM}

    // ================= 公共配置 =================
    public static boolean loudnessEnabled = false;   // 响度增强开关
    public static int targetGain = 2000;             // 默认增益值

    /**
     * 能量 (dB)
     */
    public static double energyDb(short[] samples, int read) {
        // Averages over the whole array and ignores read; a 160-sample frame of all zeros gives
        // log10(0), which is negative infinity.
        long sum = 0;
        for (int i = 0; i < samples.length; i++) {
            // Each square of a 16-bit sample fits in an int (max 32768 squared is about 1.07e9)
            // before it widens into the long sum.
            sum += samples[i] * samples[i];
        }
        return Math.log10((double) sum / samples.length) * 10;
    }

    // ================= JitterBuffer =================
    private static int bufferBase = 18;
    /**
     * Frames collected before a full page is handed out; the pipeline's page buffer must hold at
     * least this many frames.
     */
    private static int framesPerPage = 6;

    public static int getBufferBase() {
        return bufferBase;
    }

    /**
     * Read on every put and poll, so a change takes effect at once, still clamped to 12..32 by
     * JitterBuffer.
     */
    public static void setBufferBase(int base) {
        bufferBase = base;
    }

    public static int getFramesPerPage() {
        return framesPerPage;
    }

    public static void setFramesPerPage(int frames) {
        framesPerPage = frames;
    }

}
