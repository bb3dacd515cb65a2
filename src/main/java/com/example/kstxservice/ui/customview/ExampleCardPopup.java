/*
 * Shows a given view in a pop-up sized to its content, which takes focus and closes when the user
 * touches outside it.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

/** Card pop-up showing the given content; a touch outside closes it. */
public class ExampleCardPopup extends RelativePopupWindow {
    public ExampleCardPopup(Context context, View contentView) {
        super(context);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background leaves only the content view's own look visible around the
        // card.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
