/*
 * A square ViewGroup that lays its menu items on a circle around an optional center child from the
 * layout XML. The XML children come first; setMenuItemIconsAndTexts then appends one icon-and-text
 * item per entry. onMeasure sizes every child from the square's side, and onLayout places the
 * center child in the middle. It spaces the other children evenly from mStartAngle, so children
 * added later shift every item's angle.
 */
package com.example.kstxservice.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.R;

/**
 * 圆盘菜单：图标和文字围成一圈，中间是布局里 id 为 id_circle_menu_item_center 的子view
 */
public class CircleMenuLayout extends ViewGroup {
    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    /** 第一项所在的角度（度，0 为右侧，顺时针） */
    protected double mStartAngle = -90;
    /**
     * Looked up when an item is clicked, so setting it after the items are built still takes
     * effect.
     */
    private OnMenuItemClickListener mListener;

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * texts needs at least as many entries as imgs, since both are read by the same index.
     */
    public void setMenuItemIconsAndTexts(int[] imgs, String[] texts) {
        // 40 dp in pixels; for example density 3 gives 120 px.
        int iconSize = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imgs.length; i++) {
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(imgs[i]);
            item.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView text = new TextView(getContext());
            text.setText(texts[i]);
            text.setTextColor(0xFF333333);
            item.addView(text);
            // pos is the item's index in imgs, not its child index, so XML children before it do
            // not shift it.
            item.setOnClickListener(v -> {
                if (mListener != null) mListener.itemClick(v, pos);
            });
            addView(item);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
        // The center child must already be inflated when this is called, or its click is never
        // wired.
        View center = findViewById(R.id.id_circle_menu_item_center);
        if (center != null) center.setOnClickListener(v -> mListener.itemCenterClick(v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is a square with the smaller of the two offered sizes as its side.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The center child gets a third of the side; each menu item gets a quarter.
            int childSize = MeasureSpec.makeMeasureSpec(child.getId() == R.id.id_circle_menu_item_center ? size / 3 : size / 4, MeasureSpec.EXACTLY);
            child.measure(childSize, childSize);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth(), items = 0;
        // Only the ring items are counted, so the angle step spreads them evenly around the full
        // circle.
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i).getId() != R.id.id_circle_menu_item_center) items++;
        double angle = mStartAngle;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child starts centred in the square; ring items are then moved out along their
            // angle.
            int w = child.getMeasuredWidth(), left = (size - w) / 2, top = left;
            if (child.getId() != R.id.id_circle_menu_item_center) {
                // With this radius the items touch the edge; for example side 400 and item width
                // 100 give radius 150.
                double radius = (size - w) / 2.0;
                // At the start angle of -90 the first item goes straight up: left 150+0 and top
                // 150-150 = 0.
                left += (int) Math.round(radius * Math.cos(Math.toRadians(angle)));
                top += (int) Math.round(radius * Math.sin(Math.toRadians(angle)));
                // Screen y grows downward, so a rising angle moves clockwise; with 4 items the
                // positions are top, right, bottom, left.
                angle += 360.0 / items;
            }
            child.layout(left, top, left + w, top + w);
        }
    }
}
