/*
 * Places an icon and a text side by side in a centred, clickable LinearLayout built in code; the
 * setters forward to the two child views. MyImgBtnTopBottom changes the orientation to stack them.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Clickable icon with a label beside it. */
public class MyImgBtn extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public MyImgBtn(Context context) {
        this(context, null);
    }

    public MyImgBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // The icon is a 24 dp square, and the text padding is a sixth of that, 4 dp on each side.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(size / 6, size / 6, size / 6, size / 6);
        addView(imageView, new LayoutParams(size, size));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
