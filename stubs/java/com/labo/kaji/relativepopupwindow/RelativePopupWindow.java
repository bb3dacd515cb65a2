// Stand-in for RelativePopupWindow (com.labo.kaji.relativepopupwindow), written from this app's calls only.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** PopupWindow placed relative to an anchor view. */
public class RelativePopupWindow extends PopupWindow {
    public interface VerticalPosition {
        int ABOVE = 1;
    }

    public interface HorizontalPosition {
        int CENTER = 0;
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos, boolean fitInScreen) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Only CENTER and ABOVE are handled; any other position gives an offset of 0, a plain
        // drop-down below the anchor, while the library places it as asked.
        int x = horizPos == HorizontalPosition.CENTER ? (anchor.getWidth() - content.getMeasuredWidth()) / 2 : 0;
        int y = vertPos == VerticalPosition.ABOVE ? -(anchor.getHeight() + content.getMeasuredHeight()) : 0;
        setClippingEnabled(fitInScreen);
        showAsDropDown(anchor, x, y);
    }
}
