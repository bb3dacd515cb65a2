/*
 * Shows video and audio entries as cards with square covers, one column wide, with a title,
 * counts, a sharing label and an edit area. Two listeners handle taps. The row listener is copied
 * into each holder when it is created, while the edit listener is read from the adapter at the
 * moment of the tap, so setEditClickL also affects rows already built. The isPublic flag hides the
 * sharing label. The edit area's final visibility is decided by isNeedEdit alone, because that
 * check runs last and overwrites what isPublic set.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Description:视频专辑布局
 */

public class MyVideoListAdapter extends RecyclerView.Adapter<MyVideoListAdapter.ViewHolder> {
    private Context context;
    private List<VideoEntity> list;

    public MyVideoListAdapter(Context context, List<VideoEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The edit-area visibility set from this flag is always replaced by the isNeedEdit check in
     * onBindViewHolder. What this flag decides in the end is whether share_flg is hidden.
     */
    private boolean isPublic;//用于控制编辑按钮的显示与隐藏  false 控制显示   true 控制隐藏

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    /**
     * This flag gets the last word on edit_rl in onBindViewHolder.
     */
    private boolean isNeedEdit;//用于控制编辑按钮的显示与隐藏  false 控制隐藏   true 控制显示

    public boolean isNeedEdit() {
        return isNeedEdit;
    }

    public void setNeedEdit(boolean needEdit) {
        isNeedEdit = needEdit;
    }

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Read when edit_rl is tapped, not when the holder is created. It must be set before any edit
     * area is tapped, because that click handler calls it without a null check.
     */
    private MyRecyclerViewItemClickL editClickL;

    public MyRecyclerViewItemClickL getEditClickL() {
        return editClickL;
    }

    public void setEditClickL(MyRecyclerViewItemClickL editClickL) {
        this.editClickL = editClickL;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_video_list_item, viewGroup, false);
        // Only the row listener is handed over here; the edit listener stays on the adapter.
        return new ViewHolder(v, myRecyclerViewItemClickL);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        VideoEntity entity = list.get(i);
        //动态控制图片的高度
        ViewGroup.LayoutParams para = viewHolder.img.getLayoutParams();
        // The cell height equals its width: the screen width minus 33dp, halved with integer
        // division. For example, 1080 - 99 = 981 gives 490.
        para.height = (MyApplication.screenWidth - ScreenUtil.dp2px(33.0F, context)) / 2;
        viewHolder.img.setLayoutParams(para);
        // Upload type "1" gets the square video placeholder, and any other value gets the audio
        // drawable. The completion callback does nothing.
        GlideUtil.setImgForWidthAndHeight(viewHolder.img, context, entity.getVideo_cover_path(), "1".equals(entity.getUpload_type()) ? R.drawable.my_video_default_1_1 : R.drawable.audio, new OnCallBackLisenter() {
            @Override
            public void callBack(Object o) {

            }
        }, null);
        viewHolder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.title.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        viewHolder.comments_num.setText("评论:" + StrUtil.getZeroStr(entity.getNum()));
        viewHolder.skim_num.setText("浏览:" + StrUtil.getZeroStr(entity.getSkim_num()));
        // Only shared_flg "0" shows 公开; every other value shows 私密.
        viewHolder.share_flg.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");
        if (!isPublic) {
            viewHolder.edit_rl.setVisibility(View.VISIBLE);
        } else {
            // When isPublic is true, share_flg is hidden as well. This line is the only place that
            // changes its visibility.
            viewHolder.edit_rl.setVisibility(View.GONE);
            viewHolder.share_flg.setVisibility(View.GONE);
        }

        // Runs after the isPublic branch, so this decides edit_rl in every case.
        if (isNeedEdit) {
            viewHolder.edit_rl.setVisibility(View.VISIBLE);
        } else {
            viewHolder.edit_rl.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img, play_img;
        private TextView title, comments_num, skim_num, share_flg;
        private RelativeLayout edit_rl;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;


        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            play_img = itemView.findViewById(R.id.play_img);
            title = itemView.findViewById(R.id.title);
            comments_num = itemView.findViewById(R.id.comments_num);
            skim_num = itemView.findViewById(R.id.skim_num);
            share_flg = itemView.findViewById(R.id.share_flg);
            edit_rl = itemView.findViewById(R.id.edit_rl);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // This is an inner-class handler, so editClickL is read from the adapter on each tap.
            edit_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editClickL.onItemClick(view, getPosition());
                }
            });
            // Taps on edit_rl are handled by its own listener, and taps elsewhere on the row come
            // here.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != myRecyclerViewItemClickL) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }
    }
}
