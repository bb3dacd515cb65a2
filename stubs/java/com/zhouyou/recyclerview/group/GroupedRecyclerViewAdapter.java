// Stand-in for XRecyclerView's grouped adapter: rows of groups, each an optional header and its children.
package com.zhouyou.recyclerview.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;

import java.util.List;

public abstract class GroupedRecyclerViewAdapter<T> extends RecyclerView.Adapter<HelperRecyclerViewHolder> {
    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, HelperRecyclerViewHolder holder, int groupPosition, int childPosition, Object o);
    }

    private static final int HEADER = 1, CHILD = 2;
    protected final Context mContext;
    protected final List<T> mData;
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract int getChildrenCount(int groupPosition);
    public abstract Object getChild(int groupPosition, int childPosition);
    public abstract boolean hasHeader(int groupPosition);
    /** Layouts by row kind; a child's viewType is the value getChildViewType gave. */
    public abstract int getHeaderLayout(int viewType);
    public abstract int getChildLayout(int viewType);
    public abstract void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition);
    public abstract void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition);

    /** Child row kinds (2 and up) pick among several child layouts. */
    public int getChildViewType(int groupPosition, int childPosition) {
        return CHILD;
    }

    public void setOnChildClickListener(OnChildClickListener l) {
        onChildClickListener = l;
    }

    /** {group, child} of the row; child is -1 for a header. */
    private int[] locate(int position) {
        for (int g = 0; g < mData.size(); g++) {
            if (hasHeader(g) && position-- == 0) return new int[]{g, -1};
            int n = getChildrenCount(g);
            if (position < n) return new int[]{g, position};
            position -= n;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < mData.size(); g++) count += getChildrenCount(g) + (hasHeader(g) ? 1 : 0);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] == -1 ? HEADER : getChildViewType(at[0], at[1]);
    }

    @Override
    public HelperRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == HEADER ? getHeaderLayout(viewType) : getChildLayout(viewType);
        return new HelperRecyclerViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final HelperRecyclerViewHolder holder, int position) {
        final int[] at = locate(position);
        if (at[1] == -1) {
            onBindHeaderViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[1]);
            holder.itemView.setOnClickListener(v -> {
                if (onChildClickListener != null)
                    onChildClickListener.onChildClick(this, holder, at[0], at[1], getChild(at[0], at[1]));
            });
        }
    }
}
