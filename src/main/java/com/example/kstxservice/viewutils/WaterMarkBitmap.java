package com.example.kstxservice.viewutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.kstxservice.utils.ScreenUtil;

/** Draws a watermark bitmap onto a copy of another bitmap. */
public class WaterMarkBitmap {

    public static Bitmap createWaterMaskCenter(Bitmap src, Bitmap watermark) {
        return draw(src, watermark, (src.getWidth() - watermark.getWidth()) / 2, (src.getHeight() - watermark.getHeight()) / 2);
    }

    /** Watermark in the bottom right corner, paddingRight and paddingBottom dp in from the edges. */
    public static Bitmap createWaterMaskRightBottom(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingBottom) {
        return draw(src, watermark, src.getWidth() - watermark.getWidth() - ScreenUtil.dp2px(paddingRight, context),
                src.getHeight() - watermark.getHeight() - ScreenUtil.dp2px(paddingBottom, context));
    }

    private static Bitmap draw(Bitmap src, Bitmap watermark, int left, int top) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(watermark, left, top, null);
        return out;
    }
}
