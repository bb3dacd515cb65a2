/*
 * Back-out easing: the value passes endValue and then settles on it. From 0 to 100, it peaks near
 * 110 at a fraction of about 0.58 and ends at exactly 100 at fraction 1.
 */
package com.example.kstxservice.viewutils;

import android.animation.TypeEvaluator;

/**
 * 回弹插值：越过终点一点再弹回
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private static final float OVERSHOOT = 1.70158f;

    /** 曲线只随动画进度变化，时长由动画本身决定 */
    public void setDuration(float duration) {
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = fraction - 1;
        return (endValue - startValue) * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + startValue;
    }
}
