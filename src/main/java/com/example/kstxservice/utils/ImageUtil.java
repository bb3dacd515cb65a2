package com.example.kstxservice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/** Image helpers. */
public class ImageUtil {

    /** Adds the bitmap to the phone's photo gallery. */
    public static void saveImageToGallerys(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), null);
    }
}
