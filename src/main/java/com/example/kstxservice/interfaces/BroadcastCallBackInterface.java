package com.example.kstxservice.interfaces;

import android.content.Context;
import android.content.Intent;

/** Callback of a broadcast received by LabelBroadcastReceiver. */
public interface BroadcastCallBackInterface {
    void labelOnReceive(Context context, Intent intent);
}
