/*
 * Shows the videos as cards in a two-column, staggered layout. Each card shows whether the video
 * is selected, based on the entity's isSelect flag. Even positions get a tall 16:9 cover and odd
 * positions a square one, both one column wide. The check image is chosen from isSelect at bind
 * time, so a changed flag shows only once its row is bound again. A row tap passes only the
 * position to the MyRecyclerViewItemClickL, and the caller finds the entity through getList.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:删除视频时用到的布局
 */

public class MyVideoDeleteListAdater extends RecyclerView.Adapter<MyVideoDeleteListAdater.ViewHolder> {
    private Context context;
    private List<VideoEntity> list;


    public MyVideoDeleteListAdater(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;

    }


    /**
     * Copied into each holder when it is created, so it must be set before the rows are built.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Returns the list the adapter renders, creating an empty one if it is null, so callers can
     * change items in place. getItemCount and onBindViewHolder read the field directly and need it
     * to be non-null.
     */
    public List<VideoEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_video_delete_list_item, viewGroup, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        VideoEntity entity = list.get(i);
        //动态控制图片的高度
        if (i % 2 == 0) {
            ViewGroup.LayoutParams para = viewHolder.img.getLayoutParams();
            // The column width is the screen width minus two 22dp gaps, halved, and the height is
            // that width times 16/9, using integer division. For example, screenWidth 1080 and
            // 22dp = 66px give (1080 - 132) / 2 = 474, then 474 * 16 / 9 = 842.
            para.height = (MyApplication.screenWidth - ScreenUtil.dp2px(22.0F, context) * 2) / 2 * 16 / 9;
            viewHolder.img.setLayoutParams(para);
            // Upload type "1" gets the 16:9 video placeholder. Any other value, including null,
            // gets the audio drawable.
            GlideUtil.setImg(viewHolder.img, context, entity.getVideo_cover_path(), "1".equals(entity.getUpload_type()) ? R.drawable.my_video_default_16_9 : R.drawable.audio);
        } else {
            ViewGroup.LayoutParams para = viewHolder.img.getLayoutParams();
            // Gives a square cell of one column width, for example 474 on the 1080px screen above.
            para.height = (MyApplication.screenWidth - ScreenUtil.dp2px(22.0F, context) * 2) / 2;
            viewHolder.img.setLayoutParams(para);
            // Uses the square video placeholder to match this cell's shape.
            GlideUtil.setImg(viewHolder.img, context, entity.getVideo_cover_path(), "1".equals(entity.getUpload_type()) ? R.drawable.my_video_default_1_1 : R.drawable.audio);
        }
        viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        viewHolder.comments_num.setText("评论:" + StrUtil.getZeroStr(entity.getNum()));
        viewHolder.skim_num.setText("浏览:" + StrUtil.getZeroStr(entity.getSkim_num()));
        // Only shared_flg "0" shows 公开; any other value, including null, shows 私密.
        viewHolder.share_flg.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");
        // Both branches set the image, so a recycled row never keeps the previous entity's check
        // state.
        if (entity.isSelect()) {
            viewHolder.check.setImageResource(R.drawable.delete_photo_check_h);
        } else {
            viewHolder.check.setImageResource(R.drawable.delete_photo_check_n);
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title, comments_num, skim_num, share_flg;
        private ImageView check;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            comments_num = itemView.findViewById(R.id.comments_num);
            skim_num = itemView.findViewById(R.id.skim_num);
            share_flg = itemView.findViewById(R.id.share_flg);
            check = itemView.findViewById(R.id.check);

            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The check image has no listener of its own, so a tap on it reaches the row and
            // counts as a row tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != myRecyclerViewItemClickL) {
                // Only the position is passed on. With no listener set, the tap is ignored.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }
    }
}
