/*
 * Builds its header and footer in code. While the list top is visible, a downward drag grows the
 * header by half the finger's travel. Releasing past a 60dp threshold sets refreshing, pins the
 * header at that height and calls onRefresh; a shorter pull collapses it. onScroll calls
 * onLoadMore once the footer row comes into view. The refreshing and loading flags block repeat
 * calls until the caller runs stopRefresh or stopLoadMore.
 */
package com.example.kstxservice.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down-to-refresh (a header showing the last refresh time) and load-more when
 * scrolled to the end; the caller ends them with stopRefresh / stopLoadMore.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout header;
    private final TextView hint, time, footer;
    private final int threshold;
    private IXListViewListener listener;
    private boolean pullRefreshEnable, pullLoadEnable, refreshing, loading;
    /**
     * A negative value marks that no drag is being measured; ACTION_UP and ACTION_CANCEL reset it
     * to -1.
     */
    private float downY = -1;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp converted to pixels, e.g. 180 px at density 3.0. The header must be pulled past
        // this height to refresh, and the footer padding is a quarter of it, 45 px at that
        // density.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        hint = new TextView(context);
        time = new TextView(context);
        header.addView(hint);
        header.addView(time);
        // The header starts at height 0, so it stays hidden until a pull grows it.
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header, so it occupies list position 0.
        // getFirstVisiblePosition() == 0 in onTouchEvent therefore means the list is scrolled to
        // its very top.
        addHeaderView(header, null, false);
        LinearLayout foot = new LinearLayout(context);
        foot.setGravity(Gravity.CENTER);
        footer = new TextView(context);
        footer.setText("加载更多");
        footer.setPadding(0, threshold / 4, 0, threshold / 4);
        // Hidden until setPullLoadEnable(true). onScroll only loads while the footer is visible,
        // so setMFooterViewHide also stops load-more.
        footer.setVisibility(GONE);
        foot.addView(footer);
        addFooterView(foot, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setMFooterViewHide() {
        footer.setVisibility(GONE);
    }

    public void setRefreshTime(String refreshTime) {
        time.setText("上次更新：" + refreshTime);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = Math.max(height, 0);
        header.requestLayout();
        // While refreshing, the label always reads as refreshing. Otherwise it says whether
        // releasing now would refresh: with a 180 px threshold, a 200 px header shows "松开刷新" and a
        // 100 px header shows "下拉刷新".
        hint.setText(refreshing ? "正在刷新..." : height > threshold ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no ACTION_DOWN was recorded, the first move becomes the starting point, so
                // the drag is measured from there.
                if (downY < 0) downY = ev.getRawY();
                float dy = ev.getRawY() - downY;
                // Applies only when the header row is first visible and the finger has moved down.
                // Returning true consumes the move, so the list does not also scroll. Example: a
                // 400 px drag sets a 200 px header, which passes a 180 px threshold.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && dy > 0) {
                    setHeaderHeight((int) (dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                // Compares the height left by the last move. Past the threshold with a listener
                // set, refreshing starts and the header snaps to exactly threshold height. Without
                // a listener the header collapses instead.
                if (!refreshing && header.getLayoutParams().height > threshold && listener != null) {
                    refreshing = true;
                    setHeaderHeight(threshold);
                    listener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
        }
        // Every event except a consumed pull move still reaches ListView, so ordinary scrolling
        // and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (pullLoadEnable && footer.getVisibility() == VISIBLE && !loading && listener != null
                && visible < total && first + visible >= total) {
            loading = true;
            footer.setText("加载中...");
            listener.onLoadMore();
        }
    }
}
