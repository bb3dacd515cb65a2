// Stand-in for the Aliyun video player SDK (a renderer, not served here): only its start-up call.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
