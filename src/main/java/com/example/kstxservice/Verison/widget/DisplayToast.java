/*
 * Application-wide holder for one short-toast helper; init must be called with any Context first,
 * because display reads the stored application context and init is what sets it.
 */
package com.example.kstxservice.Verison.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局Toast
 */
public class DisplayToast {
    private static final DisplayToast INSTANCE = new DisplayToast();
    private Context context;

    public static DisplayToast getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity after it is destroyed.
        this.context = context.getApplicationContext();
    }

    public void display(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
