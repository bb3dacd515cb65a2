package com.example.kstxservice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** File helpers (files the app writes go to DCIM/sjd, like its copied audio). */
public class FileUtil {

    /** Copies a file; 0 when done, -1 on failure. */
    public static int copySdcardFile(String fromFile, String toFile) {
        try (InputStream in = new FileInputStream(fromFile); OutputStream out = new FileOutputStream(toFile)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The file's size in MB, two decimals. */
    public static String getFileMbSize(File file) {
        return String.format(Locale.US, "%.2f", file.length() / 1048576.0);
    }

    /** Writes the bitmap to a new JPEG file and returns it. */
    public static File saveBitmapFile(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "sjd");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** Writes a drawable resource out as an image file and returns its path. */
    public static String rToPath(Context context, int resId) {
        return saveBitmapFile(BitmapFactory.decodeResource(context.getResources(), resId)).getPath();
    }
}
