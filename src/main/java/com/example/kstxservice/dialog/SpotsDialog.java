/*
 * Builds a loading dialog in code with no layout file: a horizontal row of a spinning ProgressBar
 * and a white message on a padded dark panel, shown in a transparent window.
 */
package com.example.kstxservice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Loading dialog: a spinner and a message. */
public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context, String message) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 20 dp to pixels; at density 2.0 this gives 40 px on every side of the panel and
        // before the text.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xE0333333);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setPadding(pad, 0, 0, 0);
        tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
        layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not dismiss it; the back key still can, since cancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
