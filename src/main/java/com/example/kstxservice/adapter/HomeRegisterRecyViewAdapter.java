/*
 * Shows a list of strings in a RecyclerView, one per item, in a TextView whose size is set from
 * the screen height on every bind. Taps on an item go to the listener captured when its holder was
 * created, along with the position and the string.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 描述：首页，挂号Item适配器
 */
public class HomeRegisterRecyViewAdapter extends RecyclerView.Adapter<HomeRegisterRecyViewAdapter.ViewHolder> {

    /**
     * Each ViewHolder copies this when it is created, so it must be set before items are first
     * laid out.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    private List<String> list;

    public HomeRegisterRecyViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_register_num_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String text = list.get(position);
        // For example, a screen height of 1920 gives 63.36, so the height becomes 63 and the width
        // 63.36 * 14 / 21 = 42.24, cast to 42.
        double itemHeight = MyApplication.screenHeight * 0.033;
        // The cast needs msg's layout params to be RelativeLayout.LayoutParams, which holds only
        // while its parent in the item layout is a RelativeLayout; otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams paraMsg = (RelativeLayout.LayoutParams) holder.msg.getLayoutParams();
        paraMsg.width = (int)(itemHeight * 14 / 21);
        paraMsg.height = (int)itemHeight;
        holder.msg.setLayoutParams(paraMsg);
        holder.msg.setText(text);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView msg;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            msg = itemView.findViewById(R.id.msg);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Passes the string at the holder's current position, or null if the list is null.
                myRecyclerViewItemClickL.onItemClick(v, this.getPosition(), list == null ? null : list.get(this.getPosition()));
            }
        }
    }
}
