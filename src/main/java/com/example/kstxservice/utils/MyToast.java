package com.example.kstxservice.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast at once; a new message replaces the one still on screen.
 */
public class MyToast {
    private static Toast toast;

    public static void makeText(Context context, String msg, int duration) {
        if (StrUtil.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
