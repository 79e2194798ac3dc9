// Stand-in for the native (JNI) RNNoise denoiser com.bratedex.speech.RnNoise: the native library is not
// available; creating it succeeds and audio is left unchanged.
package com.bratedex.speech;

public final class RnNoise {

    private static volatile boolean created;

    private RnNoise() {
    }

    public static void create() {
        created = true;
    }
}
