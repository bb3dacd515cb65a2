package com.example.kstxservice.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;

/**
 * Receiver that hands each broadcast to its callback. Besides an action given at registration,
 * it serves numbered channels: 1 video list, 3 album list, 6 album content; others the label one.
 */
public class LabelBroadcastReceiver extends BroadcastReceiver {
    private final BroadcastCallBackInterface callBack;
    private final Context context;

    public LabelBroadcastReceiver(BroadcastCallBackInterface callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callBack != null) callBack.labelOnReceive(context, intent);
    }

    /** Listens on the channel; unregister through the context it was made with. */
    public void registerBroadcast(int channel) {
        context.registerReceiver(this, new IntentFilter(action(channel)));
    }

    /** Sends on the channel, with the extra need_refresh. */
    public static void sendBroadcast(int channel, Context context, boolean needRefresh) {
        Intent intent = new Intent(action(channel));
        intent.putExtra("need_refresh", needRefresh);
        context.sendBroadcast(intent);
    }

    private static String action(int channel) {
        switch (channel) {
            case 1: return Constants.VIDEO_BROADCAST_INTENTFILTER;
            case 3: return Constants.PHOTO_BROADCAST_INTENTFILTER;
            case 6: return Constants.PHOTO_CONTENT_BROADCAST_INTENTFILTER;
            default: return Constants.ADDLABELYBROADCAST + channel;
        }
    }
}
