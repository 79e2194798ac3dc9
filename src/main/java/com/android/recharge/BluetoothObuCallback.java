package com.android.recharge;

/**
 * Events of the Bluetooth OBU link, given to ObuInterface.initializeObu / ServiceControl.openService.
 */
public interface BluetoothObuCallback {

    void onConnectSuccess();

    void onConnectTimeout();

    void onDisconnect();

    /** Response of a command sent with sendObuCmd, on the named channel ("ICC_CHANNEL", ...). */
    void onReceiveObuCmd(String channel, String response);

    void onError(String errorCode, String errorMessage);

    void onTransferTimeout();
}
