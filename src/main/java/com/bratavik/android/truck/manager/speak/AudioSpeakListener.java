package com.bratavik.android.truck.manager.speak;

/**
 * Outcome of a talk session with a device.
 */
public interface AudioSpeakListener {

    /**
     * The voice is being recorded and sent to the device.
     */
    void onSuccess();

    void onError(String message);

    /**
     * The session is over: nothing is recorded or sent any more.
     */
    void onClosed();
}
