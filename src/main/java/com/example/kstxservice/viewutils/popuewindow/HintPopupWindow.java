/*
 * Builds a vertical list of white text rows on a dark, mostly opaque background inside a focusable
 * popup, then drops it below an anchor so the right edges line up. Each row runs the listener at
 * its own index. The popup closes on a touch outside it or on dismissPopupWindow; the rows
 * themselves do not close it.
 */
package com.example.kstxservice.viewutils.popuewindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** Drop-down menu under an anchor: one row per text, each running the click listener at the same index. */
public class HintPopupWindow {
    private final PopupWindow popupWindow;

    public HintPopupWindow(Activity activity, List<String> strList, List<View.OnClickListener> clickList) {
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xF0333333);
        // clickList needs at least as many entries as strList, or get(i) throws
        // IndexOutOfBoundsException; extra listeners are ignored.
        for (int i = 0; i < strList.size(); i++) {
            TextView tv = new TextView(activity);
            tv.setText(strList.get(i));
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(15);
            tv.setPadding((int) (16 * dp), (int) (12 * dp), (int) (24 * dp), (int) (12 * dp));
            tv.setOnClickListener(clickList.get(i));
            layout.addView(tv);
        }
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is what lets the outside-touch setting close the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void showPopupWindow(View anchor) {
        View content = popupWindow.getContentView();
        // The content has not been laid out before the first show, so measuring unconstrained
        // gives its natural width. The x offset of anchor width minus menu width aligns the right
        // edges: an anchor 100 wide and a menu 300 wide give −200.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - content.getMeasuredWidth(), 0);
    }

    public void dismissPopupWindow() {
        popupWindow.dismiss();
    }
}
