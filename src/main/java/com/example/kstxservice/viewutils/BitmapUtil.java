package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Bitmap to bytes, for share thumbnails. */
public class BitmapUtil {

    /** JPEG bytes, quality lowered step by step until they fit in maxKb (or quality reaches 10). */
    public static byte[] bitmap2Bytes(Bitmap bitmap, int maxKb, Activity activity, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (needRecycle) bitmap.recycle();
        return out.toByteArray();
    }

    /** PNG bytes of the bitmap. */
    public static byte[] bmpToByteArrayNew(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) bitmap.recycle();
        return out.toByteArray();
    }
}
