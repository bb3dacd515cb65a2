package com.example.kstxservice.constans;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the next screen's intent while a screen in between (adding labels) runs: a creating screen
 * stores it under a key ("photo", "video"), the screen in between starts it when it is done.
 */
public class IntermediateBond {
    private static final IntermediateBond instance = new IntermediateBond();
    private final Map<String, Intent> data = new HashMap<>();
    private Context context;

    public static IntermediateBond getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setData(String key, Intent intent) {
        data.put(key, intent);
    }

    public Intent getData(String key) {
        return data.get(key);
    }

    public void remove(String key) {
        data.remove(key);
    }
}
