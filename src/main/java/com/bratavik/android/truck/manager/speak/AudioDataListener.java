package com.bratavik.android.truck.manager.speak;

/**
 * Receives the voice recorded from the microphone.
 */
public interface AudioDataListener {

    /**
     * @param status the recorder's state, one of AudioRecord.RECORDSTATE_*
     */
    void onStatusChange(int status);

    void onError(String error);

    /**
     * The recording has stopped.
     */
    void onClosed();

    /**
     * A block of 16 bit PCM samples, 8 kHz mono.
     */
    void onAudioData(byte[] data);

    /**
     * The recording has started.
     */
    void onSuccess();
}
