// Stand-in for the PictureSelector library (com.luck.picture.lib), not served by any registry here.
package com.luck.picture.lib.entity;

/** A picked file: its local path, the path of its compressed copy and its PictureMimeType kind. */
public class LocalMedia {
    private final String path;
    private final int mimeType;

    public LocalMedia(String path, int mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    /** The stand-in does not compress: the picked file itself. */
    public String getCompressPath() {
        return path;
    }

    public int getMimeType() {
        return mimeType;
    }
}
