/*
 * Reuses MyImgBtn's icon and text but switches the layout to vertical, so the icon sits above its
 * label.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

/** Clickable icon with its label underneath. */
public class MyImgBtnTopBottom extends MyImgBtn {
    public MyImgBtnTopBottom(Context context) {
        this(context, null);
    }

    public MyImgBtnTopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
