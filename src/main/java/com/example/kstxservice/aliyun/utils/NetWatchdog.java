/*
 * Registers a connectivity receiver on the application context and reports only changes. Each
 * broadcast reads the active network and compares it with the stored flag. When they differ it
 * calls the listener, and then it stores the new state. No callback can arrive before startWatch
 * registers the receiver.
 */
package com.example.kstxservice.aliyun.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Watches the network and tells the listener when it is lost and when it comes back. */
public class NetWatchdog {
    private final Context context;
    private NetConnectedListener listener;
    /**
     * Starts true, so a first broadcast that finds a network fires nothing, while one that finds
     * none fires onNetUnConnected.
     */
    private boolean connected = true;

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                boolean now = info != null && info.isConnected();
                if (listener != null && now != connected) {
                    if (now) listener.onReNetConnected(true);
                    else listener.onNetUnConnected();
                }
                // Updated even when no listener is set, so a listener added later compares against
                // the latest known state.
                connected = now;
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
