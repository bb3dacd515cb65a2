package com.example.kstxservice.viewutils;

import android.app.Dialog;
import android.content.Context;

/** Dialog with the given theme showing the given layout. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
