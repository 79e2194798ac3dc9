package com.bratavik.android.truck.manager.speak;

/**
 * Events of the connection that carries the voice to the device.
 */
public interface AudioEngineListener {

    /**
     * The connection is open: voice can be sent.
     */
    void onConnectSuccess();

    void onFailure(String message);

    /**
     * The connection is gone.
     */
    void onDisconnect();

    /**
     * The session on the connection has ended (closed by either side or failed); what was started
     * for it must be stopped now.
     */
    void onStart();

    /**
     * The connection was asked to close.
     */
    void onStop();
}
