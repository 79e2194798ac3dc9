// Stand-in for the native (JNI) volume detector com.music.voice.YoutuVolumnDetectSDKJNI: measures the loudness of
// 16-bit little-endian PCM in Java. Process answers -1 for bad arguments, 0 for audio too quiet, 1 for normal.
package com.music.voice;

public class YoutuVolumnDetectSDKJNI {

    private static final int PARAMETER_ERROR = -1;
    private static final int VOLUME_LOW = 0;
    private static final int VOLUME_NORMAL = 1;
    /** RMS amplitude (of 32768) under which audio counts as too quiet: about -50 dBFS. */
    private static final double LOW_RMS = 100.0;

    private double sumOfSquares;
    private long samples;

    public YoutuVolumnDetectSDKJNI() {
    }

    /** Forgets the audio measured so far. */
    public void Reset() {
        sumOfSquares = 0;
        samples = 0;
    }

    /**
     * Adds length bytes of interleaved 16-bit PCM with the given channel count to the measurement and judges
     * the loudness of all audio since the last Reset.
     */
    public int Process(byte[] data, int length, int channels) {
        if (data == null || length <= 1 || length > data.length || channels < 1) {
            return PARAMETER_ERROR;
        }
        for (int i = 0; i + 1 < length; i += 2) {
            short sample = (short) ((data[i] & 0xFF) | (data[i + 1] << 8));
            sumOfSquares += (double) sample * sample;
            samples++;
        }
        double rms = Math.sqrt(sumOfSquares / samples);
        return rms < LOW_RMS ? VOLUME_LOW : VOLUME_NORMAL;
    }
}
