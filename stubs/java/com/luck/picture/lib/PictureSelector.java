// Stand-in for the PictureSelector library (com.luck.picture.lib), not served by any registry here.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system's picker or recorder for the caller's request code; the caller reads the
 * picked files from its onActivityResult data with obtainMultipleResult.
 */
public final class PictureSelector {
    private static Context appContext;
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    public void externalPictureVideo(String path) {
        play(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        play(path, "audio/*");
    }

    private void play(String path, String type) {
        try {
            // PictureSelector plays the file in its own screen. This stub hands a file Uri to any
            // viewer app and swallows the RuntimeException when no app is found or the platform
            // refuses the Uri.
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), type));
        } catch (RuntimeException ignored) {
        }
    }

    /** The picked files, each copied into the app's cache so that it has a local path. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        // appContext is set only by create, so this fails if no PictureSelector was created first.
        // PictureSelector itself needs no context here.
        File dir = new File(appContext.getCacheDir(), "picture");
        dir.mkdirs();
        for (Uri uri : uris) {
            String type = String.valueOf(appContext.getContentResolver().getType(uri));
            File file = new File(dir, System.nanoTime() + "_" + new File(String.valueOf(uri.getLastPathSegment())).getName());
            try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (IOException | RuntimeException e) {
                continue;
            }
            int mime = type.startsWith("audio") ? PictureMimeType.ofAudio() : type.startsWith("video") ? PictureMimeType.ofVideo() : PictureMimeType.ofImage();
            result.add(new LocalMedia(file.getPath(), mime));
        }
        return result;
    }
}
