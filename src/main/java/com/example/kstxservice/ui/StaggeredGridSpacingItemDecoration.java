package com.example.kstxservice.ui;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.example.kstxservice.ui.customview.GridSpacingItemDecoration;

/** Even spacing between the columns of a staggered grid, optionally on its outer edges too. */
public class StaggeredGridSpacingItemDecoration extends GridSpacingItemDecoration {

    public StaggeredGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }

    @Override
    protected int column(View view, int position) {
        return ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
    }
}
