/*
 * Receives audio as 16-bit PCM samples, one short array per call.
 */
package app.core;

public interface PcmListener {
    void onPcm(short[] pcm);
}
