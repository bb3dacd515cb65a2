/*
 * Subclass that adds only a scroll helper and a listener type of its own; both constructors pass
 * straight through to the parent view.
 */
package com.example.kstxservice.viewutils.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.example.kstxservice.ui.PullLoadMoreRecyclerView;

/** PullLoadMoreRecyclerView for the panel pager (no over-scroll glow), with its own listener type. */
public class PullLoadMoreRecyclerViewNoScrolleEfect extends PullLoadMoreRecyclerView {

    /**
     * Declares no methods, so it is the parent listener under a name in this class's scope, and an
     * implementation also fits wherever the parent type is expected.
     */
    public interface PullLoadMoreListener extends PullLoadMoreRecyclerView.PullLoadMoreListener {
    }

    public PullLoadMoreRecyclerViewNoScrolleEfect(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerViewNoScrolleEfect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An offset of 0 puts the item's top at the list's top edge, whereas scrollToPosition only
     * scrolls until the item is visible.
     */
    public void moveToPosition(LinearLayoutManager manager, int position) {
        manager.scrollToPositionWithOffset(position, 0);
    }
}
