/*
 * Shows VideoEntity records as audio rows of title, nickname, view count and comment count; no
 * image is loaded into the row's ImageView. Binding and getItem both read the caller's list by
 * position. Row clicks go through the holder to an optional MyRecyclerViewItemClickL, which each
 * holder copies when it is built, so the listener has to be set before holders are created.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class PublicAudioRecyListAdapter extends RecyclerView.Adapter<PublicAudioRecyListAdapter.ViewHolder> {

    private List<VideoEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;

    public PublicAudioRecyListAdapter(Context context, List<VideoEntity> list) {
        this.context = context;
        // The list is kept by reference, not copied, so the caller's later edits appear in the
        // rows once the adapter is notified.
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_audio_2019_05_15_recylist_item, parent, false);
        // Passes the current listener to the new holder; a holder built while it is still null
        // never reports clicks, even if one is set later.
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    public VideoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoEntity entity = list.get(position);
        // The title text comes from the entity's video description field.
        holder.tvTitle.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        holder.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        // The label prefixes read "views" and "comments", followed by the count.
        holder.skim_num.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num()));
        holder.comments_num.setText("评论 "+StrUtil.getZeroStr(entity.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView tvTitle, nick_name, skim_num, comments_num;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            iv = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.title);
            nick_name = itemView.findViewById(R.id.nick_name);
            skim_num = itemView.findViewById(R.id.skim_num);
            comments_num = itemView.findViewById(R.id.comments_num);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read at click time, so it reflects where the row is now rather
                // than where it was when bound.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }


    }
}
