/*
 * Builds a title bar in code: a left button labelled "返回", an empty right button and a centred
 * single-line title on a fixed background colour. Both buttons forward clicks to one
 * TopBarClickListener, left to leftBtnClick and right to rightBtnClick; clicks before a listener
 * is set do nothing. The setters only restyle, show or hide those three child views, and
 * getRightButton hands out the right button itself.
 */
package com.example.kstxservice.ui.panel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.interfaces.TopBarClickListener;

/** Title bar: a back button on the left, a title in the middle and a button on the right. */
public class TopBar extends RelativeLayout {
    private Button leftButton;
    private Button rightButton;
    private TextView titleText;
    /**
     * Null until setTopBarClickListener is called; both click handlers check for that.
     */
    private TopBarClickListener listener;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in pixels; the minimum height is five times that, 50 dp, or 100 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setMinimumHeight(pad * 5);
        setBackgroundColor(0xFF1E88E5);
        leftButton = makeButton("返回");
        rightButton = makeButton("");
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(18);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        // Each child gets its own LayoutParams object, because rules added to one object apply to
        // every view that holds it.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightButton, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, independent of the buttons' widths.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleText, lp);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.leftBtnClick();
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.rightBtnClick();
            }
        });
    }

    /**
     * Shared styling for both buttons: white 16 sp text on a transparent background, with both
     * minimum-width setters zeroed so a short label such as "返回" is not widened to the default
     * button width.
     */
    private Button makeButton(String text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(16);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setMinWidth(0);
        b.setMinimumWidth(0);
        return b;
    }

    public void setTopBarClickListener(TopBarClickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * size is in scaled pixels, as TextView.setTextSize(float) takes it.
     */
    public void setTitleSize(float size) {
        titleText.setTextSize(size);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftVisibility(int visibility) {
        leftButton.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightButton.setVisibility(visibility);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    public void setRightTextColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightTextSize(float size) {
        rightButton.setTextSize(size);
    }

    /**
     * Takes a colour value; setRightBackgroundResource takes a drawable resource id instead.
     */
    public void setRightBackground(int color) {
        rightButton.setBackgroundColor(color);
    }

    public void setRightBackgroundResource(int resId) {
        rightButton.setBackgroundResource(resId);
    }

    /**
     * Returns the live button, so changes made to it show in the bar.
     */
    public Button getRightButton() {
        return rightButton;
    }
}
