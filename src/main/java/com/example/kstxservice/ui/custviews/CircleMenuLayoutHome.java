/*
 * Lets the user rotate the circular menu by dragging: both touch hooks feed turn, which tracks the
 * finger's angle around the view centre and adds each change to mStartAngle before requesting a
 * new layout.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.kstxservice.viewutils.CircleMenuLayout;

/**
 * 首页圆盘：可用手指转动的圆盘菜单
 */
public class CircleMenuLayoutHome extends CircleMenuLayout {
    public interface OnMenuItemClickListener extends CircleMenuLayout.OnMenuItemClickListener {
    }

    private double mLastAngle;
    private boolean mTurning;

    public CircleMenuLayoutHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are taken from the children only once a drag has turned past the threshold, so a
        // plain tap still reaches a menu item.
        return turn(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        turn(event);
        return true;
    }

    /** 手指转过 5 度以上即转动圆盘，返回是否在转动 */
    private boolean turn(MotionEvent e) {
        double angle = Math.toDegrees(Math.atan2(e.getY() - getHeight() / 2f, e.getX() - getWidth() / 2f));
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastAngle = angle;
            mTurning = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Adding 540 and subtracting 180 folds the difference into -180..180; from 170 to -170
            // degrees gives (-340+540)%360-180 = 20, a 20-degree turn rather than -340.
            double delta = (angle - mLastAngle + 540) % 360 - 180;
            // Once turning has started, every move is applied, even one under 5 degrees.
            if (mTurning || Math.abs(delta) > 5) {
                mTurning = true;
                mStartAngle += delta;
                mLastAngle = angle;
                requestLayout();
            }
        }
        return mTurning;
    }
}
