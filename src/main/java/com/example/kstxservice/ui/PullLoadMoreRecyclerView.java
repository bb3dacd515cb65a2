/*
 * Wraps one RecyclerView, built in code and filling the layout, in a SwipeRefreshLayout, and turns
 * two gestures into listener calls: pull-down refresh and reaching the end of the list. Both
 * gestures share the loading flag, so while either request is pending the other is refused. The
 * caller must call setPullLoadMoreCompleted when its data arrives; until then loading stays true
 * and neither gesture fires again. pushRefreshEnable and hasMore only gate load-more, while
 * setPullRefreshEnable only gates the pull.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down calls onRefresh, scrolling to the
 * last item calls onLoadMore; the caller ends either with setPullLoadMoreCompleted.
 */
public class PullLoadMoreRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean pushRefreshEnable = true;
    private boolean hasMore = true;
    /**
     * Set when onRefresh or onLoadMore is dispatched, and cleared only by
     * setPullLoadMoreCompleted.
     */
    private boolean loading;

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null && !loading) {
                    loading = true;
                    listener.onRefresh();
                } else {
                    // With no listener, or with a load already pending, the spinner that the pull
                    // gesture started is switched off at once.
                    setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // RecyclerView also reports onScrolled with 0,0 after a layout pass. Skipping that
                // call stops a short list that cannot scroll at all from firing load-more just by
                // being shown.
                if (listener == null || loading || !pushRefreshEnable || !hasMore || (dx == 0 && dy == 0)) return;
                // The end counts as reached when the list can scroll neither down nor right, so
                // this covers vertical and horizontal managers alike. For example, a vertical list
                // at its bottom reports false for both checks.
                if (!rv.canScrollVertically(1) && !rv.canScrollHorizontally(1)) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setLinearLayoutHorizontal() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setStaggeredGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    /**
     * Writes the same flag as setPushRefreshEnable, so the two calls are interchangeable.
     */
    public void setIsLoadMore(boolean isLoadMore) {
        pushRefreshEnable = isLoadMore;
    }

    /**
     * false stops load-more until it is set back to true, while pull-down refresh keeps working.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPullLoadMoreCompleted() {
        loading = false;
        setRefreshing(false);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }
}
