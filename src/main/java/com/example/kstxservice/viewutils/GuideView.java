/*
 * Paints a full-window tutorial layer. show attaches it at full size to the activity's decor view,
 * onDraw darkens everything, clears a hole around the target in the chosen shape and writes the
 * hint near it, and touches are swallowed until a finger lifts, which removes the layer and runs
 * the dismiss callback. The target's position is read again on each draw, so the hole follows the
 * target if it moves after show.
 */
package com.example.kstxservice.viewutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Overlay that dims the screen, frames a target view and writes a hint next to it; a tap closes it. */
public class GuideView extends View {
    public enum Direction {TOP, BOTTOM, LEFT_BOTTOM}

    public enum MyShape {CIRCULAR, RECTANGULAR, RECTANGLE}

    private final View target;
    private final String text;
    private final Direction direction;
    private final MyShape shape;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private Runnable onDismiss;

    public GuideView(Context context, View target, String text, Direction direction, MyShape shape) {
        super(context);
        this.target = target;
        this.text = text;
        this.direction = direction;
        this.shape = shape;
        dp = getResources().getDisplayMetrics().density;
        // A software layer gives the CLEAR paint an offscreen bitmap of its own, so the cleared
        // hole shows the views underneath instead of an opaque patch.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * dp);
    }

    public void show(Activity activity, Runnable onDismiss) {
        this.onDismiss = onDismiss;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        // The callback is nulled after it runs, so a second hide call removes nothing and runs
        // nothing; removal is skipped once the view is detached.
        if (onDismiss != null) onDismiss.run();
        onDismiss = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, DOWN included, keeps the whole gesture here, so taps
        // never reach the views under the layer; only the lift closes it.
        if (event.getAction() == MotionEvent.ACTION_UP) hide();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both locations are window-relative, so subtracting this view's origin moves the target
        // into this view's coordinates. For example, a 50×50 target at (100, 400), this view at
        // (0, 0) and dp 2 give a pad of 12 and r = (88, 388, 162, 462).
        int[] me = new int[2], it = new int[2];
        getLocationInWindow(me);
        target.getLocationInWindow(it);
        float pad = 6 * dp;
        RectF r = new RectF(it[0] - me[0] - pad, it[1] - me[1] - pad,
                it[0] - me[0] + target.getWidth() + pad, it[1] - me[1] + target.getHeight() + pad);
        canvas.drawColor(0xB0000000);
        if (shape == MyShape.CIRCULAR) {
            // The radius is half the longer side, so the circle spans the padded box's longer
            // dimension, but the box's corners still fall outside it.
            canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
        } else if (shape == MyShape.RECTANGULAR) {
            canvas.drawRoundRect(r, 8 * dp, 8 * dp, clear);
        } else {
            // RECTANGLE gets square corners, and so does a null shape.
            canvas.drawRect(r, clear);
        }
        float gap = 20 * dp;
        if (direction == Direction.TOP) {
            paint.setTextAlign(Paint.Align.CENTER);
            // x is clamped between half the text width and the view width minus half the text
            // width, so the centred text never runs off an edge. For example, text 200 wide, a
            // view 1080 wide and a hole centred at 50 give x = 100.
            canvas.drawText(text, Math.min(Math.max(r.centerX(), paint.measureText(text) / 2), getWidth() - paint.measureText(text) / 2), r.top - gap, paint);
        } else if (direction == Direction.BOTTOM) {
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits one text size below r.bottom + gap, so the top of the text lands
            // about gap below the hole.
            canvas.drawText(text, Math.min(Math.max(r.centerX(), paint.measureText(text) / 2), getWidth() - paint.measureText(text) / 2), r.bottom + gap + paint.getTextSize(), paint);
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            // LEFT_BOTTOM, or a null direction, ends the text at the hole's centre; the max with
            // the text width keeps its left edge at 0 or beyond, and there is no clamp on the
            // right.
            canvas.drawText(text, Math.max(r.centerX(), paint.measureText(text)), r.bottom + gap + paint.getTextSize(), paint);
        }
    }
}
