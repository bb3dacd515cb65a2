/*
 * Loads images into ImageViews through Glide. Each loader uses the same drawable as placeholder
 * and error image; the loaders differ in their transformation: none, circle crop, corner rounding,
 * or a bitmap target that reports the loaded bitmap. Corner rounding is the private RoundCorners
 * transformation, whose equals, hashCode and disk-cache key let Glide cache its results per radius
 * and corner choice.
 */
package com.example.kstxservice.utils.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.utils.ScreenUtil;

import java.security.MessageDigest;

/** Image loading through Glide (a placeholder of 0 means none). */
public class GlideUtil {

    /**
     * The placeholder also serves as the error image, so a failed load shows the same drawable.
     */
    public static void setImg(ImageView imageView, Context context, String url, int placeholder) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void setImgCircle(ImageView imageView, Context context, String url, int placeholder) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder)).into(imageView);
    }

    public static void setResourceWithGlide(ImageView imageView, Context context, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Loads the image as a bitmap: beforeLoad is called before the request starts, onBitmap (if
     * not null) with the loaded Bitmap, so the caller can size the view after it.
     */
    public static void setImgForWidthAndHeight(ImageView imageView, Context context, String url, int placeholder,
                                               OnCallBackLisenter beforeLoad, final OnCallBackLisenter onBitmap) {
        // beforeLoad runs synchronously, before Glide starts the request.
        if (beforeLoad != null) beforeLoad.callBack(null);
        // asBitmap makes Glide decode to a Bitmap, so the target below receives one, not a
        // Drawable.
        Glide.with(context).asBitmap().load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The view shows the bitmap before onBitmap runs, so the callback can
                        // resize the view to the bitmap's size.
                        super.setResource(resource);
                        if (onBitmap != null && resource != null) onBitmap.callBack(resource);
                    }
                });
    }

    /** Center-cropped image whose chosen corners are rounded by radiusDp. */
    public static void setUrlWithGlideRound(ImageView imageView, Context context, String url, int placeholder,
                                            boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom, int radiusDp) {
        // The radius is converted to pixels; for example 8 dp at density 2 gives 8*2+0.5 = 16.5,
        // which truncates to 16 px.
        RoundCorners corners = new RoundCorners(ScreenUtil.dp2px(radiusDp, context), leftTop, rightTop, leftBottom, rightBottom);
        Glide.with(context).load(url).apply(new RequestOptions().transform(corners).placeholder(placeholder).error(placeholder)).into(imageView);
    }

    private static class RoundCorners extends BitmapTransformation {
        private final int radius;
        private final boolean[] round;

        /**
         * The varargs keep the call's order: round[0] left-top, [1] right-top, [2] left-bottom,
         * [3] right-bottom.
         */
        RoundCorners(int radius, boolean... round) {
            this.radius = radius;
            this.round = round;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The image is center-cropped to the target size first, so the corners fall on the
            // visible edges.
            Bitmap src = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            int w = src.getWidth(), h = src.getHeight();
            // The output bitmap comes from Glide's pool, so it can reuse an earlier bitmap's
            // memory.
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Canvas canvas = new Canvas(out);
            // The shader paints the cropped image, so this draws the whole picture with all four
            // corners rounded.
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            // Each corner that should stay square is painted back as a radius-by-radius square of
            // the image; for example w=200 and radius=16 put the right-top square at 184..200 by
            // 0..16.
            if (!round[0]) canvas.drawRect(0, 0, radius, radius, paint);
            if (!round[1]) canvas.drawRect(w - radius, 0, w, radius, paint);
            if (!round[2]) canvas.drawRect(0, h - radius, radius, h, paint);
            if (!round[3]) canvas.drawRect(w - radius, h - radius, w, h, paint);
            return out;
        }

        @Override
        public boolean equals(Object o) {
            // Glide treats equal transformations as the same cache entry, so equality must cover
            // both the radius and every corner flag.
            return o instanceof RoundCorners && ((RoundCorners) o).radius == radius && java.util.Arrays.equals(((RoundCorners) o).round, round);
        }

        @Override
        public int hashCode() {
            return radius * 31 + java.util.Arrays.hashCode(round);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk-cache key includes the radius and flags, so images cropped with different
            // corners are cached apart.
            messageDigest.update(("RoundCorners" + radius + java.util.Arrays.toString(round)).getBytes());
        }
    }
}
