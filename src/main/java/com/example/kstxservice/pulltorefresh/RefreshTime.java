/*
 * Stores and reads one time string per key in the "refresh_time" SharedPreferences file.
 * getRefreshTime returns an empty string for a key that was never set, and apply makes a new value
 * visible to the next read at once.
 */
package com.example.kstxservice.pulltorefresh;

import android.content.Context;

/** Remembers, per key, when a list was last refreshed. */
public class RefreshTime {
    private static final String PREFS = "refresh_time";

    public static String getRefreshTime(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setRefreshTime(Context context, String time, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, time).apply();
    }
}
