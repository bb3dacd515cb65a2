package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.example.kstxservice.interfaces.CallBackObjectI;

/**
 * Shows each guide once per key (remembered in SharedPreferences). The callback runs when the
 * guide is closed, or at once when it was already shown, so chained guides follow one another.
 */
public class GuideViewUtils {
    private static final String PREFS = "guide_view";

    public static void showText(String text, View target, GuideView.Direction direction, GuideView.MyShape shape,
                                final String key, Context context, final CallBackObjectI callBack) {
        final SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getBoolean(key, false)) {
            if (callBack != null) callBack.onCallBack(null);
            return;
        }
        Context c = target == null ? context : target.getContext();
        if (!(c instanceof Activity)) c = context;
        if (target == null || !(c instanceof Activity)) return;
        new GuideView(c, target, text, direction, shape).show((Activity) c, new Runnable() {
            @Override
            public void run() {
                sp.edit().putBoolean(key, true).apply();
                if (callBack != null) callBack.onCallBack(null);
            }
        });
    }
}
