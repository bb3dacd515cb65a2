// Stand-in for the Aliyun OSS SDK's log (not served).
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    public static void logError(String msg) {
        Log.e("OSS", msg);
    }
}
