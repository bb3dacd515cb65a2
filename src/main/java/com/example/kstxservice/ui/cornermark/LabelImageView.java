/*
 * Draws the image as a normal ImageView, then, when the label is on, paints a filled right
 * triangle in the top-left corner with short text rotated along its diagonal. Both setters store
 * their value and call invalidate, so the next onDraw repaints with the new state.
 */
package com.example.kstxservice.ui.cornermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView with an optional corner label (a red triangle at the top left with a short text). */
public class LabelImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Off by default, so no label is drawn until setLabelVisable(true) is called.
     */
    private boolean labelVisable;
    private String textContent = "";

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelVisable(boolean visable) {
        labelVisable = visable;
        invalidate();
    }

    public void setTextContent(String text) {
        textContent = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!labelVisable) return;
        // The triangle's legs are 48 dp; at density 2 that is 96 px, with text 24 px high centred
        // near (32, 32).
        float size = 48 * getResources().getDisplayMetrics().density;
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(0, size);
        path.close();
        paint.setColor(0xFFE53935);
        canvas.drawPath(path, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        // Rotating by -45 degrees about the text centre lays the text along the triangle's long
        // edge; save and restore keep the rotation away from later drawing.
        canvas.rotate(-45, size / 3, size / 3);
        canvas.drawText(textContent, size / 3, size / 3 + paint.getTextSize() / 3, paint);
        canvas.restore();
    }
}
