/*
 * Shows VideoEntity records as video rows with a rounded cover image, description, nickname, view
 * count and comment count. The entity's cover path is given to GlideUtil as the complete URL, with
 * no prefix added. Clicks on a row reach the listener its holder copied when it was created, so
 * the listener must be set before the RecyclerView builds holders. The caller's list is read by
 * position in both binding and getItem.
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
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicVideoRecyListAdapter extends RecyclerView.Adapter<PublicVideoRecyListAdapter.ViewHolder> {

    private List<VideoEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;

    public PublicVideoRecyListAdapter(Context context, List<VideoEntity> list) {
        this.context = context;
        // Kept by reference, not copied; changes the caller makes show up after the adapter is
        // notified.
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_video_2019_05_15_recylist_item, parent, false);
        // A holder built before setMyRecyclerViewItemClickL is called keeps a null listener and
        // ignores clicks.
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    public VideoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VideoEntity entity = list.get(position);
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Scale type and visibility are reset on every bind, so a reused holder starts from the
        // same state.
        holder.iv.setVisibility(View.VISIBLE);
        // The placeholder drawable, the four flags and the radius 4 are passed to GlideUtil
        // unchanged.
        GlideUtil.setUrlWithGlideRound(holder.iv, context, entity.getVideo_cover_path(), R.drawable.video_996_560, true, true, true, true, 4);

        // The title text comes from the video description field.
        holder.tvTitle.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        holder.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.skim_num.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num()));
        // The prefixes read "views" and "comments", ahead of each count.
        holder.comments_num.setText("评论 "+StrUtil.getZeroStr(entity.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView tvTitle, nick_name, skim_num, comments_num, type;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            iv = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.title);
            nick_name = itemView.findViewById(R.id.nick_name);
            skim_num = itemView.findViewById(R.id.skim_num);
            comments_num = itemView.findViewById(R.id.comments_num);
            type = itemView.findViewById(R.id.type);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read at click time, so it reflects the row's current place in
                // the list.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }


    }
}
