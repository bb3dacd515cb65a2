// Stand-in for the PictureSelector library (com.luck.picture.lib), not served by any registry here.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
