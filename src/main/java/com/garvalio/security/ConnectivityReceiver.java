/*
 * Receives connectivity broadcasts, works out whether mobile or Wi-Fi data is connected, and
 * pushes that boolean to a listener taken from EVSEProcessTask.instance when the receiver is
 * created.
 */
package com.garvalio.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Read once at construction, so the task must set its static instance before creating the
     * receiver or the listener stays null.
     */
    public NetworkStateListener listener = EVSEProcessTask.instance;

    private boolean connected = false ;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction() ;

        // Other actions in the registering filter, such as Wi-Fi state changes, fall through and
        // change nothing.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo connectivityInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Either network type being connected counts as connected; a missing NetworkInfo for a
            // type counts as disconnected.
            if ((connectivityInfo != null && connectivityInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {
                connected = true;
            } else {
                connected = false ;
            }
            if (listener != null) {
                listener.onNetworkStateChanged(connected);
            }
        }
    }

    public interface NetworkStateListener {
        /**
         * 监听网络状态变化
         *
         * @param networkState 网络是否连接
         */
        void onNetworkStateChanged(boolean networkState);

    }
}
