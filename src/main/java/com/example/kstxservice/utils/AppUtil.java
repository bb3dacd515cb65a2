/*
 * Stores and reads string values in private SharedPreferences files that the caller names, and
 * reads this app's version name from the package manager.
 */
package com.example.kstxservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息与SharedPreferences存取
 */
public class AppUtil {

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a read
     * right after already sees the new value.
     */
    public static void saveSPMsgString(Context context, String spName, String key, String value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSPStringByKey(Context context, String spName, String key, String defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package manager cannot find this package.
            return "";
        }
    }
}
