package com.example.kstxservice.viewutils;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/** Spins an image (e.g. a record while audio plays); starts at once. */
public class ImageRotateUtils {
    private final ObjectAnimator animator;

    /** @param repeatCount -1 for ever */
    public ImageRotateUtils(ImageView imageView, long durationMs, int repeatCount) {
        animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        animator.setDuration(durationMs);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void pause() {
        animator.pause();
    }

    public void resume() {
        animator.resume();
    }
}
