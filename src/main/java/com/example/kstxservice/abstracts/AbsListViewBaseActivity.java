package com.example.kstxservice.abstracts;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;

/** Base of a screen around one pull-to-refresh list; keeps the list's place across reloads. */
public abstract class AbsListViewBaseActivity extends AppCompatActivity {
    protected PullToRefreshSwipeMenuListView mListView;
    private int scrolledPosition, scrolledTop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (mListView != null && mListView.getChildCount() > 0) {
            scrolledPosition = mListView.getFirstVisiblePosition();
            View first = mListView.getChildAt(0);
            scrolledTop = first.getTop();
        }
        return handled;
    }

    /** Scrolls the list back to where the user last left it (after its adapter was replaced). */
    protected void setScrolledPosition() {
        mListView.setSelectionFromTop(scrolledPosition, scrolledTop);
    }
}
