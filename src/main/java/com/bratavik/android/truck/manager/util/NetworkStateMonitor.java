/*
 * Keeps process-wide network flags (available, connected, stateChanged) and one
 * ConnectivityListener in a lazily created singleton, and registers a NetworkChangeReceiver for
 * connectivity and Wi-Fi state broadcasts. The setters are the only writers of the flags, and
 * reads and writes are unsynchronized. registerReceiver and unregisterReceiver are static and
 * share the static receiver field, so register must come first.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.bratavik.android.truck.manager.receivers.NetworkChangeReceiver;

/**
 * 设备网络连接状态监测
 *
 *
 */
public final class NetworkStateMonitor {

    private NetworkStateMonitor() {

    }

    /**
     * The unlocked null test skips the lock once an instance exists; the second test inside the
     * lock stops two racing threads from each creating one.
     */
    public static NetworkStateMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkStateMonitor.class) {
                if (instance == null) {
                    instance = new NetworkStateMonitor();
                }
            }
        }

        return instance;
    }

    private static NetworkStateMonitor instance;
    private ConnectivityListener listener;
    /**
     * A second registerReceiver call overwrites this, leaving the earlier receiver registered with
     * no reference kept here.
     */
    private static NetworkChangeReceiver receiver;

    // 存放是否有网络
    private boolean available;


    private boolean stateChanged;
    private boolean connected;


    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        receiver = new NetworkChangeReceiver();
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context) {
        // Android throws IllegalArgumentException if the stored receiver is not registered on this
        // context.
        context.unregisterReceiver(receiver);
    }

    public ConnectivityListener getListener() {
        return listener;
    }


    public boolean isStateChanged() {
        return stateChanged;
    }


    public boolean isConnected() {
        return connected;
    }

    public boolean isAvailable() {
        return available;
    }



    public void setStateChanged(boolean stateChanged) {
        this.stateChanged = stateChanged;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }


    /**
     * Holds a single listener; each call replaces the previous one, and null clears it.
     */
    public void setListener(ConnectivityListener listener) {
        this.listener = listener;
        
    }


    
    public void setAvailable(boolean available) {
        this.available = available;
    }




    /**
     * Interface for classes which want to be notified about network connectivity changes.
     */
    public interface ConnectivityListener {
        /**
         * Called if the state of the network connectivity changed.
         * @param connected
         */
        void onConnectionChanged(boolean connected);


        /**
         * Called if the state of the wifi changed.
         * @param enable
         */
        void onWifiStateChanged(boolean enable);
    }
}
